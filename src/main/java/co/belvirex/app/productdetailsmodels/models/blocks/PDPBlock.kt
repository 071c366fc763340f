/*
 * Describes the kinds of blocks a product details page can be built from, each subtype holding
 * only its own settings. Kinds with settings are data classes, so two blocks with equal settings
 * compare equal, while kinds with no settings are single objects.
 */
package co.belvirex.app.productdetailsmodels.models.blocks

/**
 * Because the class is sealed, all its subtypes are declared here, so a when expression over a
 * PDPBlock can cover every case without an else branch. Adding a subtype makes such exhaustive
 * when expressions fail to compile until the new case is handled.
 */
sealed class PDPBlock {
    data class Link(
        val sourceType: LinkSourceType?,
        val displayMethod: DisplayMethod?,
        val title: String?,
        val source: String?,
        val ratioMultiplier: Float?,
        val tags: List<String>,
    ): PDPBlock()

    data class ImageBanner(
        val destination: ImageBannerDestination?,
        val destinationSource: String?,
        val source: String?,
        val ratioMultiplier: Float?,
        val tags: List<String>,
    ): PDPBlock()

    data class VideoBanner(
        val source: String?,
        val thumbnailSource: String?,
        val multiplier: Float?,
        val tags: List<String>,
    ): PDPBlock()

    /**
     * customTags defaults to an empty list, so a caller passing only productTags gets a block with
     * no custom tags rather than a null list.
     */
    data class ProductTags(
        val productTags: List<String>,
        val customTags: List<CustomTag> = emptyList()
    ): PDPBlock()

    data class ProductDescription(
        val displayMethod: DisplayMethod?,
        val title: String?,
        val displayOnOpen: Boolean,
    ): PDPBlock()

    // Show vendor
    // Show variant price range
    data class ProductInfo(
        val displayVendor: Boolean,
        val displayCustomPriceRange: Boolean,
    ): PDPBlock()

    data class Subscription(
        val vendor: SubscriptionVendor?,
    ): PDPBlock()

    object Gallery : PDPBlock()

    data class RelatedProducts(
        val title: String?,
        val vendor: RelatedProductsVendor?,
        val relationship: NostoRelationship?,
    ): PDPBlock()

    /**
     * Unlike most fields here, namespace and key are non-null, so this block cannot be built
     * without both.
     */
    data class CountdownTimer(
        val namespace: String,
        val key: String,
        val headline: String?,
        val backgroundColor: String?,
    ): PDPBlock()

    data class UGC(
        val title: String?,
    ): PDPBlock()

    object VariantSelectionInline: PDPBlock()

    data class VariantSelectionDropdown(
        val optionsToDisplayImagesInDropdown: List<String>,
    ): PDPBlock()

    object RecentlyViewed : PDPBlock()

    /**
     * id and url are required, while multiplier may be null.
     */
    data class CustomBlock(
        val id: String,
        val url: String,
        val multiplier: Float?
    ): PDPBlock()

    object Reviews : PDPBlock()

    data class InstallmentProvider(
        val vendor: InstallmentProviderVendor?,
        val showInstallmentPayWhenDefaultCurrencySelected: Boolean,
    ) : PDPBlock()

    data class PaymentButtons(
        val ctaTitle: String?,
    ) : PDPBlock()

    object ProductVideo : PDPBlock()

    object Share : PDPBlock()

    object SisterProducts : PDPBlock()

    object Unknown : PDPBlock()
}
