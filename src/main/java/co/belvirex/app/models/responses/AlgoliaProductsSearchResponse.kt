package co.belvirex.app.models.responses

import com.google.gson.annotations.SerializedName

/**
 * A page of Algolia product hits: zero-based [page], [numberOfPages] (nbPages) and the hits, whose
 * id is the Shopify product id.
 */
class AlgoliaProductsSearchResponse(
    val page: Int? = null,
    @SerializedName("nbPages") val numberOfPages: Int? = null,
    val hits: List<Hit>? = null
) {
    /**
     * Only the id is read. Gson ignores the hit's other fields.
     */
    class Hit(val id: String? = null)
}
