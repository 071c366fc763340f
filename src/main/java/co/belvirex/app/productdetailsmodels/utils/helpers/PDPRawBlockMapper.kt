/*
 * Turns a list of raw, JSON-backed blocks into typed PDPBlock values, one output per input. map
 * hands each block to convert, which switches on the raw type and sends it to a builder for that
 * kind of block. Kinds that carry no settings become fixed block values, and a null or unlisted
 * type becomes PDPBlock.Unknown. The builders read only through the RawPDPBlock accessors, so a
 * missing key becomes a null, an empty string or empty list, or the stated default.
 */
package co.belvirex.app.productdetailsmodels.utils.helpers

import co.belvirex.app.productdetailsmodels.models.blocks.CustomTag
import co.belvirex.app.productdetailsmodels.models.blocks.DisplayMethod
import co.belvirex.app.productdetailsmodels.models.blocks.ImageBannerDestination
import co.belvirex.app.productdetailsmodels.models.blocks.InstallmentProviderVendor
import co.belvirex.app.productdetailsmodels.models.blocks.LinkSourceType
import co.belvirex.app.productdetailsmodels.models.blocks.NostoRelationship
import co.belvirex.app.productdetailsmodels.models.blocks.PDPBlock
import co.belvirex.app.productdetailsmodels.models.blocks.RelatedProductsVendor
import co.belvirex.app.productdetailsmodels.models.blocks.SubscriptionVendor
import co.belvirex.app.productdetailsmodels.models.rawblocks.RawPDPBlock
import co.belvirex.app.productdetailsmodels.models.rawblocks.RawPDPBlockType
import co.belvirex.commonandroid.extensions.strings.getAsColor
import co.belvirex.utilities.extensions.kotlin.orFalse

object PDPRawBlockMapper {

    /**
     * The output keeps the input's size and order, and an empty input gives an empty list; no
     * block is dropped, because unrecognised blocks map to Unknown.
     */
    fun map(rawPDPBlocks: List<RawPDPBlock>): List<PDPBlock> {
        return rawPDPBlocks.map { convert(it) }
    }

    private fun convert(rawPDPBlock: RawPDPBlock): PDPBlock {
        // The else branch catches a null type and any enum constant not listed here, so a new
        // RawPDPBlockType without its own branch comes out as Unknown.
        return when (rawPDPBlock.type) {
            RawPDPBlockType.GALLERY -> PDPBlock.Gallery
            RawPDPBlockType.PRODUCT_INFORMATION -> productInfo(rawPDPBlock)
            RawPDPBlockType.PRODUCT_DESCRIPTION -> productDescription(rawPDPBlock)
            RawPDPBlockType.PAYMENT_BUTTONS -> paymentButtons(rawPDPBlock)
            RawPDPBlockType.IMAGE_BANNER -> imageBanner(rawPDPBlock)
            RawPDPBlockType.VIDEO_BANNER -> videoBanner(rawPDPBlock)
            RawPDPBlockType.PRODUCT_VIDEO -> PDPBlock.ProductVideo
            RawPDPBlockType.LINK -> link(rawPDPBlock)
            RawPDPBlockType.SHARE -> PDPBlock.Share
            RawPDPBlockType.VARIANT_SELECTION_DROPDOWN -> variantSelectionDropdown(rawPDPBlock)
            RawPDPBlockType.VARIANT_SELECTION_INLINE -> PDPBlock.VariantSelectionInline
            RawPDPBlockType.INSTALLMENT_PROVIDER -> installmentProvider(rawPDPBlock)
            RawPDPBlockType.PRODUCT_TAGS -> tags(rawPDPBlock)
            RawPDPBlockType.SHOPPABLE_INSTAGRAM -> ugcBlock(rawPDPBlock)
            RawPDPBlockType.SUBSCRIPTION -> subscription(rawPDPBlock)
            RawPDPBlockType.REVIEWS -> PDPBlock.Reviews
            RawPDPBlockType.RECENTLY_VIEWED -> PDPBlock.RecentlyViewed
            RawPDPBlockType.PRODUCT_RECOMMENDATIONS -> productRecommendations(rawPDPBlock)
            RawPDPBlockType.SISTER_PRODUCTS -> PDPBlock.SisterProducts
            RawPDPBlockType.COUNTDOWN_TIMER -> countdownTimer(rawPDPBlock)
            RawPDPBlockType.CUSTOM -> customBlock(rawPDPBlock)
            else -> PDPBlock.Unknown
        }
    }

    /**
     * id and url fall back to empty strings, while multiplier stays null when it is absent; url
     * comes from the metadata key source.
     */
    private fun customBlock(rawPDPBlock: RawPDPBlock) = PDPBlock.CustomBlock(
        id = rawPDPBlock.id.orEmpty(),
        url = rawPDPBlock.getFromMetadata("source").orEmpty(),
        multiplier = rawPDPBlock.getFromMetadataAsFloat("multiplier")
    )

    private fun paymentButtons(rawPDPBlock: RawPDPBlock) = PDPBlock.PaymentButtons(
        rawPDPBlock.getFromMetadata("ctaCopy")
    )

    /**
     * Both flags are read from features and default to false when features or the key is missing.
     */
    private fun productInfo(rawPDPBlock: RawPDPBlock) = PDPBlock.ProductInfo(
        displayVendor = rawPDPBlock.getFromFeaturesAsBoolean("displayVendor", false),
        displayCustomPriceRange = rawPDPBlock.getFromFeaturesAsBoolean("displayCustomPriceRange", false),
    )

    /**
     * displayOnOpen sits inside the accordion metadata object; a missing accordion or key leaves a
     * null, which orFalse converts.
     */
    private fun productDescription(rawPDPBlock: RawPDPBlock) = PDPBlock.ProductDescription(
        displayMethod = DisplayMethod.fromString(rawPDPBlock.getFromFeatures("displayMethod")),
        title = rawPDPBlock.getFromMetadata("title"),
        displayOnOpen = rawPDPBlock.getFromMetadataAsJsonObject("accordion")?.get("displayOnOpen")?.asBoolean.orFalse()
    )

    /**
     * The metadata key multiplier is stored as ratioMultiplier, and a null tags list becomes
     * empty.
     */
    private fun imageBanner(rawPDPBlock: RawPDPBlock) = PDPBlock.ImageBanner(
        destination = ImageBannerDestination.fromString(rawPDPBlock.getFromFeatures("destination")),
        destinationSource = rawPDPBlock.getFromMetadata("destinationSource"),
        source = rawPDPBlock.getFromMetadata("source"),
        ratioMultiplier = rawPDPBlock.getFromMetadataAsFloat("multiplier"),
        tags = rawPDPBlock.tags.orEmpty()
    )

    private fun videoBanner(rawPDPBlock: RawPDPBlock) = PDPBlock.VideoBanner(
        source = rawPDPBlock.getFromMetadata("source"),
        thumbnailSource = rawPDPBlock.getFromMetadata("thumbnailSource"),
        multiplier = rawPDPBlock.getFromMetadataAsFloat("multiplier"),
        tags = rawPDPBlock.tags.orEmpty()
    )

    /**
     * sourceType and displayMethod come from features, while title, source and multiplier come
     * from metadata; each fromString conversion receives null when its feature is absent.
     */
    private fun link(rawPDPBlock: RawPDPBlock) = PDPBlock.Link(
        sourceType = LinkSourceType.fromString(rawPDPBlock.getFromFeatures("sourceType")),
        displayMethod = DisplayMethod.fromString(rawPDPBlock.getFromFeatures("displayMethod")),
        title = rawPDPBlock.getFromMetadata("title"),
        source = rawPDPBlock.getFromMetadata("source"),
        ratioMultiplier = rawPDPBlock.getFromMetadataAsFloat("multiplier"),
        tags = rawPDPBlock.tags.orEmpty()
    )

    /**
     * A missing key gives an empty list through the accessor, never null.
     */
    private fun variantSelectionDropdown(rawPDPBlock: RawPDPBlock) = PDPBlock.VariantSelectionDropdown(
        optionsToDisplayImagesInDropdown = rawPDPBlock.getFromMetadataAsListOfStrings("optionsToDisplayImagesInDropdown")
    )

    private fun ugcBlock(rawPDPBlock: RawPDPBlock) = PDPBlock.UGC(
        title = rawPDPBlock.getFromMetadata("title")
    )

    /**
     * The vendor name and the relationship type both come from the vendor object nested in
     * metadata, so a block without that object passes null to both fromString conversions.
     */
    private fun productRecommendations(rawPDPBlock: RawPDPBlock) = PDPBlock.RelatedProducts(
        title = rawPDPBlock.getFromMetadata("title"),
        vendor = RelatedProductsVendor.fromString(rawPDPBlock.getFromVendor("name")),
        relationship = NostoRelationship.fromString(rawPDPBlock.getFromVendor("relationshipType"))
    )

    private fun subscription(rawPDPBlock: RawPDPBlock) = PDPBlock.Subscription(
        vendor = SubscriptionVendor.fromString(rawPDPBlock.getFromVendor("name"))
    )

    /**
     * Unlike the other boolean flags in this mapper, this one defaults to true when the metadata
     * key is absent.
     */
    private fun installmentProvider(rawPDPBlock: RawPDPBlock) = PDPBlock.InstallmentProvider(
        vendor = InstallmentProviderVendor.fromString(rawPDPBlock.getFromVendor("name")),
        showInstallmentPayWhenDefaultCurrencySelected = rawPDPBlock.getFromMetadataAsBoolean("showInstallmentPayWhenDefaultCurrencySelected", true)
    )

    /**
     * Builds the plain product tags plus the styled custom tag groups; for example, a customTags
     * entry with tags [a, b], displayName X and no colours produces CustomTag([a, b], X, null,
     * null).
     */
    private fun tags(rawPDPBlock: RawPDPBlock): PDPBlock.ProductTags {
        val productTags = rawPDPBlock.getFromMetadataAsListOfStrings("productTags")
        val customTags = rawPDPBlock.getFromMetadataAsListOfObjects("customTags")
            .map { customTagMetadata ->
                val tags = customTagMetadata["tags"]?.asJsonArray?.map { it.asString } ?: emptyList()
                val displayName = customTagMetadata["displayName"]?.asString
                // getAsColor runs only when the colour string is present, and a missing key leaves
                // the colour null.
                val textColor = customTagMetadata["textColor"]?.asString?.getAsColor()
                val backgroundColor = customTagMetadata["backgroundColor"]?.asString?.getAsColor()
                CustomTag(tags, displayName, textColor, backgroundColor)
            }
        return PDPBlock.ProductTags(productTags, customTags)
    }

    /**
     * namespace and key default to empty strings, and headline comes from headlineCopy;
     * backgroundColor is passed on as the raw string, unlike the colours that tags converts with
     * getAsColor.
     */
    private fun countdownTimer(rawPDPBlock: RawPDPBlock) = PDPBlock.CountdownTimer(
        namespace = rawPDPBlock.getFromMetadata("namespace").orEmpty(),
        key = rawPDPBlock.getFromMetadata("key").orEmpty(),
        headline = rawPDPBlock.getFromMetadata("headlineCopy"),
        backgroundColor = rawPDPBlock.getFromMetadata("backgroundColor")
    )
}
