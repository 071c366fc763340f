package co.belvirex.app.productdetails.utils.sealeds

/** A product's video: a file played from its URL, or a YouTube video by id. */
sealed class ProductVideo {
    data class Url(val url: String) : ProductVideo()
    /**
     * Holds only the id; no URL is kept for this case.
     */
    data class Youtube(val videoId: String) : ProductVideo()
}
