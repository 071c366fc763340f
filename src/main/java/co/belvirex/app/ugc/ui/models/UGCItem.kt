package co.belvirex.app.ugc.ui.models

import co.belvirex.datamodel.models.ugc.UGCProduct

/** One user-generated post: its picture and the products tagged in it. */
data class UGCItem(
    val imageUrl: String?,
    val products: List<UGCProduct> = emptyList(),
)
