package co.belvirex.app.search.models.responses.algolia

import com.google.gson.annotations.SerializedName

/**
 * One page of an Algolia product search: the zero-based [page], the page count ([pages], Algolia's
 * nbPages) and the hits, whose id is the Shopify product id.
 */
class AlgoliaSearchResults(
    val page: Int? = null,
    @SerializedName("nbPages") val pages: Int? = null,
    val hits: List<Hit>? = null
) {
    /**
     * Gson leaves id null when a hit carries none.
     */
    class Hit(val id: String? = null)
}
