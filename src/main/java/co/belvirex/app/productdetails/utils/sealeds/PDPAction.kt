package co.belvirex.app.productdetails.utils.sealeds

/** What a block reports back to the product page. */
sealed class PDPAction {
    /**
     * selectedIndex is the image's position in the gallery.
     */
    data class GalleryImageChanged(val selectedImageUrl: String, val selectedIndex: Int) : PDPAction()
    /**
     * productOptionPosition indexes the block's options; productOptionItemPosition indexes that
     * option's values.
     */
    data class ProductOptionValueSelected(val productOptionPosition: Int, val productOptionItemPosition: Int) : PDPAction()
    /** The purchase option chosen in the subscription row: 0 one-time purchase, then the product's selling plans. */
    data class SubscriptionOptionSelected(val optionIndex: Int) : PDPAction()
    data class MultiplierChanged(val blockId: String, val multiplier: Float) : PDPAction()
}
