package co.belvirex.app.search.models.responses.fastSimon

import com.google.gson.annotations.SerializedName

/**
 * A Fast Simon search reply: the total hit count and this page's items (their Shopify product ids).
 */
class FastSimonResult(
    @SerializedName("total_results") val totalResults: Int = 0,
    val items: List<FastSimonItem> = emptyList()
)

/**
 * A null id means this item in the reply had none.
 */
class FastSimonItem(val id: String? = null)
