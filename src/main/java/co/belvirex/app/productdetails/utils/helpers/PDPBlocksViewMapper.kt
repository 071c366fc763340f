/*
 * Builds the product page's rows from the configured blocks for one product and its current option
 * choice, then rebuilds what changes when that choice changes. The caller reads the blocks with
 * getBlocks and asks for requiredMetafields to fetch along with the product, because the countdown
 * and sister-product values exist on the product only under those metafields' aliases. map then
 * turns each block into its row, and selectionChanged builds a payload with the new price,
 * availability, option lists and picture index. Both share priceOf, imageUrls, sisterProducts and
 * installmentText, so a refresh matches the first rendering. The mapper keeps no state of its own
 * and reads the injected repositories each time it is called.
 */
package co.belvirex.app.productdetails.utils.helpers

import co.belvirex.app.R
import co.belvirex.app.productdetails.utils.enums.ProductAvailabilityType
import co.belvirex.app.productdetails.utils.pokos.DisplayTag
import co.belvirex.app.productdetails.utils.pokos.viewitems.CountdownTimerViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.CustomBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.GalleryViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ImageBannerViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.InstallmentProviderViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.LinkViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PaymentViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductDescriptionViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductInfoViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductTagsViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductVideoViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.VideoBannerViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.RecentlyViewedViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.RelatedProductsViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ReviewsViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.UGCViewItem
import co.belvirex.app.utils.dataSources.reviews.ReviewsDataSource
import co.belvirex.app.utils.dataSources.reviews.ReviewsDataSourceInterface
import co.belvirex.app.utils.dataSources.ugc.UGCDataSource
import co.belvirex.app.utils.dataSources.ugc.UGCDataSourceInterface
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.VariantSelectionDropdownViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.VariantSelectionInlineViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption.ProductOptionDropdownViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoptionvalue.ProductOptionValueDropdownViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ShareViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.SubscriptionViewItem
import co.belvirex.app.productdetails.utils.enums.ProductOptionType
import co.belvirex.app.models.subscriptions.ShopifySubscriptionProduct
import co.belvirex.app.utils.pokos.SubscriptionOption
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepository
import com.google.gson.JsonParser
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.app.productdetails.utils.sealeds.ProductVideo
import co.belvirex.app.productdetailsmodels.models.blocks.DisplayMethod
import co.belvirex.app.productdetailsmodels.models.blocks.ImageBannerDestination
import co.belvirex.app.productdetailsmodels.models.blocks.LinkSourceType
import co.belvirex.app.productdetailsmodels.models.blocks.PDPBlock
import co.belvirex.app.productdetailsmodels.models.rawblocks.RawPDPBlock
import co.belvirex.app.productdetailsmodels.utils.helpers.PDPRawBlockMapper
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.extensions.shopify.currencyCompareAtPrice
import co.belvirex.app.utils.extensions.shopify.currencyPrice
import co.belvirex.app.utils.helpers.countdowntimer.CountdownTimerStateHolder
import co.belvirex.app.utils.pokos.CountdownTimerData
import co.belvirex.app.utils.pokos.Metafield
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.app.utils.usecases.customblock.GetVariablesUseCase
import co.belvirex.app.utils.helpers.ApplicationContextHelper
import co.belvirex.app.utils.dataSources.klaviyo.BackInStockDataSourceInterface
import co.belvirex.app.utils.dataSources.klaviyo.KlaviyoBackInStockDataSource
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.productdetails.utils.pokos.viewitems.PromoBannerViewItem
import co.belvirex.app.utils.helpers.PromoBannerPriceHelper
import co.belvirex.app.utils.repositories.photosearch.PhotoSearchRepositoryInterface
import co.belvirex.app.utils.repositories.promobanner.PromoBannerRepository
import co.belvirex.commonandroid.extensions.strings.asColor
import android.graphics.Color
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.shopify.buy3.Storefront
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The product page's rows: the product page blocks of the app settings, filled from the product
 * and its option choice. Blocks with nothing to show for this product are left out (an image
 * banner without image, a description of an empty text, a countdown whose date has passed, a banner
 * or link tagged for other products), as are blocks whose rows the app does not have.
 */
class PDPBlocksViewMapper(
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val multiCurrencyRepository: MultiCurrencyRepositoryInterface = MultiCurrencyRepository,
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
    private val userRepository: UserRepositoryInterface = UserRepository,
    private val getVariablesUseCase: GetVariablesUseCase = GetVariablesUseCase(),
    private val backInStockDataSource: BackInStockDataSourceInterface = KlaviyoBackInStockDataSource,
    private val reviewsDataSource: ReviewsDataSourceInterface = ReviewsDataSource,
    private val ugcDataSource: UGCDataSourceInterface = UGCDataSource,
    private val subscriptionProductsRepository: SubscriptionProductsRepository = SubscriptionProductsRepository,
    private val promoBannerRepository: PromoBannerRepository = PromoBannerRepository,
    private val photoSearchRepository: PhotoSearchRepositoryInterface = BelvirexBaseApplication.instance.searchFeature.photoSearchRepository,
) {
    /**
     * Resolves resource strings through the app-wide context that ApplicationContextHelper holds,
     * not through a context passed in.
     */
    private fun getString(res: Int): String = ApplicationContextHelper.context.getString(res)


    /** The product page blocks of the app settings. */
    fun getBlocks(): List<PDPBlock> =
        PDPRawBlockMapper.map(belvirexConfiguration.settings?.pdpBlocks.orEmpty())

    /** The metafields the blocks read (the countdowns' dates, the sister products), to fetch with the product. */
    fun requiredMetafields(blocks: List<PDPBlock>): List<Metafield> =
        blocks.filterIsInstance<PDPBlock.CountdownTimer>().map { Metafield(it.namespace, it.key) } +
            listOfNotNull(SISTER_PRODUCTS.takeIf { showsSisterProducts(blocks) })

    /**
     * Both blocks can show sister products, since the dropdown block appends them as an extra
     * option. With neither block present, the metafield is not requested and sisterProductHandles
     * returns an empty list without reading the product.
     */
    private fun showsSisterProducts(blocks: List<PDPBlock>) =
        blocks.any { it is PDPBlock.SisterProducts || it is PDPBlock.VariantSelectionDropdown }

    /** The handles of the product's sister products (same style, other colours): the catalog's list metafield. */
    fun sisterProductHandles(product: Storefront.Product, blocks: List<PDPBlock>): List<String> =
        if (!showsSisterProducts(blocks)) emptyList()
        else product.withAlias(SISTER_PRODUCTS.alias).metafield?.value?.let { JsonParser.parseString(it).asJsonArray.map { h -> h.asString } }.orEmpty()

    /** The product's selling plans as start-up loaded them (none while the store sells no subscriptions). */
    fun sellingPlans(product: Storefront.Product): List<ShopifySubscriptionProduct.SellingPlan> =
        subscriptionProductsRepository.subscriptionProducts.filterIsInstance<ShopifySubscriptionProduct>()
            .firstOrNull { it.productId?.let(RawIdHelper::rawId) == RawIdHelper.rawId(product) }?.sellingPlans.orEmpty()

    /** Sold-out variants offer a notice when the shop has back-in-stock notices. */
    private val notifyWhenAvailableEnabled: Boolean
        get() = backInStockDataSource.isEnabled

    /**
     * Gives one row per block, in block order. A block whose helper returns null, or a block type
     * not matched below, is dropped by mapNotNull, so there can be fewer rows than blocks. For
     * example, [Gallery, Reviews, Share] with reviews disabled and no online store URL yields only
     * the gallery row.
     */
    fun map(blocks: List<PDPBlock>, selector: PDPVariantSelector): MutableList<PDPBlockViewItem> {
        val product = selector.product
        // Computed once for the gallery. Sister products and selectionChanged compute their own
        // lists with the same helper, so picture indices agree.
        val imageUrls = imageUrls(product)
        // Each CustomBlock passes the same requiredMetafields(blocks) list to the variables use
        // case, so it only reads metafields that were fetched with the product.
        return blocks.mapNotNull { block ->
            when (block) {
                is PDPBlock.Gallery -> gallery(selector, imageUrls)
                is PDPBlock.ProductInfo -> productInfo(selector)
                is PDPBlock.ProductDescription -> productDescription(block, product)
                is PDPBlock.PaymentButtons -> PaymentViewItem(
                    productAvailability = selector.availability(notifyWhenAvailableEnabled),
                    addToBagButtonText = block.ctaTitle ?: getString(R.string.common_add_to_bag),
                    enableShopPayButton = belvirexConfiguration.themeOptions?.isShopPayEnabledCart.orFalse()
                )
                is PDPBlock.VariantSelectionDropdown -> if (product.options.orEmpty().isEmpty()) null
                    else VariantSelectionDropdownViewItem(dropdownItems(block, selector))
                is PDPBlock.VariantSelectionInline -> if (product.options.orEmpty().isEmpty()) null
                    else VariantSelectionInlineViewItem(selector.dropdownItems(emptyList()))
                is PDPBlock.SisterProducts -> sisterProducts(selector)?.let { VariantSelectionInlineViewItem(listOf(it), isSisterProducts = true) }
                is PDPBlock.Subscription -> sellingPlans(product).takeIf { block.vendor != null && it.isNotEmpty() }?.let { plans ->
                    SubscriptionViewItem(listOf(SubscriptionOption(getString(R.string.product_details_one_time_purchase))) + plans.map { SubscriptionOption(it.name.orEmpty()) })
                }
                is PDPBlock.Share -> product.onlineStoreUrl?.let(::ShareViewItem)
                is PDPBlock.ImageBanner -> imageBanner(block, product)
                is PDPBlock.VideoBanner -> videoBanner(block, product)
                is PDPBlock.Link -> link(block, product)
                is PDPBlock.ProductTags -> productTags(block, product)
                is PDPBlock.InstallmentProvider -> installmentProvider(block, selector.selectedVariant)
                is PDPBlock.CountdownTimer -> countdownTimer(block, product)
                is PDPBlock.CustomBlock -> if (block.url.isBlank()) null
                    else CustomBlockViewItem(block.id, block.url, getVariablesUseCase(product, requiredMetafields(blocks)), block.multiplier)
                // Rows whose content loads afterwards (PDPPayload) start empty; without their integration they are left out.
                is PDPBlock.Reviews -> if (reviewsDataSource.isEnabled) ReviewsViewItem() else null
                is PDPBlock.RelatedProducts ->
                    RelatedProductsViewItem(block.title ?: getString(R.string.product_details_related_products), emptyList(), block.relationship)
                is PDPBlock.RecentlyViewed -> RecentlyViewedViewItem(emptyList())
                is PDPBlock.ProductVideo -> ProductVideoViewItem(null)
                is PDPBlock.UGC -> if (ugcDataSource.isEnabled)
                    // Only the UGC row keeps the product's raw id next to its empty list.
                    UGCViewItem(block.title ?: getString(R.string.product_details_ugc), emptyList(), RawIdHelper.rawId(product)) else null
                else -> null
            }
        }.toMutableList()
    }

    /** The change of price, availability, options and picture after the option choice changed. */
    fun selectionChanged(selector: PDPVariantSelector, blocks: List<PDPBlock>): PDPPayload.SelectedProductOptionsChanged {
        // Null while any option has no chosen value. In that case the installment text below comes
        // out null as well.
        val variant = selector.selectedVariant
        // Only the first dropdown block shapes the dropdown items. Likewise, only the first
        // installment block gives the installment text.
        val dropdown = blocks.filterIsInstance<PDPBlock.VariantSelectionDropdown>().firstOrNull()
        // Uses the same price logic as the product info row, so the refreshed price, discount and
        // colour match the first rendering.
        val price = priceOf(selector)
        // A field is null when the page has no block for it: no dropdown block, no inline block,
        // or no installment block (or no chosen variant).
        return PDPPayload.SelectedProductOptionsChanged(
            price = price.price,
            hasDiscount = price.hasDiscount,
            compareAtPrice = price.compareAtPrice,
            priceColorRes = price.colorRes,
            installmentPaymentText = blocks.filterIsInstance<PDPBlock.InstallmentProvider>().firstOrNull()
                ?.let { installmentText(it, variant) },
            productAvailabilityType = selector.availability(notifyWhenAvailableEnabled),
            productOptionValueDropdownViewItems = dropdown?.let { dropdownItems(it, selector) },
            productOptionValueInlineViewItems = if (blocks.any { it is PDPBlock.VariantSelectionInline }) selector.dropdownItems(emptyList()) else null,
            selectedImageIndex = selector.selectedImageIndex(imageUrls(selector.product))
        )
    }

    /** The product's options, then its sister products as an option whose values open them. */
    private fun dropdownItems(block: PDPBlock.VariantSelectionDropdown, selector: PDPVariantSelector) =
        selector.dropdownItems(block.optionsToDisplayImagesInDropdown) + listOfNotNull(sisterProducts(selector))

    /** The product (chosen) and its sister products, each with its first picture; none without sister products. */
    private fun sisterProducts(selector: PDPVariantSelector): ProductOptionDropdownViewItem? {
        // Without sister products there is nothing to append to the dropdown, and the
        // SisterProducts block is dropped in map.
        if (selector.sisterProducts.isEmpty()) return null
        // The current product comes first and selectionIndexIfAny 0 keeps it chosen, so value i
        // (for i > 0) opens sisterProducts[i - 1].
        return ProductOptionDropdownViewItem(
            name = getString(R.string.product_details_sister_products),
            values = (listOf(selector.product) + selector.sisterProducts).map {
                // Availability here is product-level, not per variant. The picture is the
                // product's first image, or null if it has none.
                ProductOptionValueDropdownViewItem(it.title, imageUrls(it).firstOrNull(), it.availableForSale.orFalse())
            },
            showDropdownModalOnClick = true,
            selectionIndexIfAny = 0,
            productOptionType = ProductOptionType.COLORED_PRODUCT
        )
    }

    /**
     * Holds ready-to-show strings. compareAtPrice is an empty string when there is no discount,
     * and colorRes is a colour resource id.
     */
    private class Price(val price: String, val hasDiscount: Boolean, val compareAtPrice: String, val colorRes: Int)

    /**
     * The chosen variant's price (the first variant's while none is chosen); a higher compare-at price is a discount.
     * Under a promo, its price instead where it is below the compare-at price (as the price display has it).
     */
    private fun priceOf(selector: PDPVariantSelector): Price {
        /**
         * Falls back to the first variant so a price still shows while the choice is incomplete.
         */
        val variant = selector.selectedVariant ?: selector.product.variants?.edges?.firstOrNull()?.node
        /**
         * Formats in the variant's own price currency when it has one, else in the currency
         * currently selected.
         */
        val currency = variant?.priceV2?.currencyCode?.name ?: multiCurrencyRepository.currentSelectedCurrency
        /**
         * The promo price replaces the regular one only when the compare-at price is above it. For
         * example, with price 50 and promo 40: a compare-at of 45 shows 40, while a compare-at of
         * 35 falls back to 50.
         */
        val price = PromoBannerPriceHelper.getPromoBannerPrice(variant.currencyPrice, promoBannerRepository.promoFor(selector.product))
            ?.takeIf { variant.currencyCompareAtPrice > it } ?: variant.currencyPrice
        /**
         * Strictly greater, so a compare-at price equal to the shown price is not a discount.
         */
        val hasDiscount = variant.currencyCompareAtPrice > price
        /**
         * Continuing the example, with price 40 and compare-at 45 the row shows 40 in red with 45
         * as the struck price. With price 50 and compare-at 35 it shows 50 in the regular colour
         * with an empty compare-at price.
         */
        return Price(
            price = multiCurrencyRepository.formatCurrency(price, currency),
            hasDiscount = hasDiscount,
            compareAtPrice = if (hasDiscount) multiCurrencyRepository.formatCurrency(variant.currencyCompareAtPrice, currency) else "",
            colorRes = if (hasDiscount) R.color.price_red else R.color.price_regular
        )
    }

    /** The product's first video of its media: a file (its first source) or a YouTube video; other hosts' videos are skipped. */
    fun productVideo(product: Storefront.Product): ProductVideo? = product.media?.edges.orEmpty().firstNotNullOfOrNull { edge ->
        when (val media = edge.node) {
            is Storefront.Video -> media.sources?.firstOrNull()?.url?.let { ProductVideo.Url(it) }
            is Storefront.ExternalVideo -> media.embeddedUrl?.let { YOUTUBE_ID.find(it) }?.let { ProductVideo.Youtube(it.groupValues[1]) }
            else -> null
        }
    }

    /**
     * Images without a URL are skipped, so every index used for pictures refers to this filtered
     * list.
     */
    private fun imageUrls(product: Storefront.Product): List<String> =
        product.images?.edges?.mapNotNull { it.node?.url }.orEmpty()

    private fun gallery(selector: PDPVariantSelector, imageUrls: List<String>): GalleryViewItem {
        // Favourites are keyed by the chosen variant's raw id. With no chosen variant, isFavorited
        // is false.
        val variantId = selector.selectedVariant?.let { RawIdHelper.rawId(it) }
        // The heart shows when the wishlist is on, but favouriting needs a logged-in user. "Shop
        // similar" follows whether photo search is enabled.
        return GalleryViewItem(
            imageUrls = imageUrls,
            selectedIndex = selector.selectedImageIndex(imageUrls),
            showFavorites = wishlistRepository.isWishlistEnabled(),
            isFavoritingAllowed = userRepository.isUserLoggedIn(),
            isFavorited = variantId?.let { wishlistRepository.isProductInAnyList(it) }.orFalse(),
            showShopSimilar = photoSearchRepository.isEnabled(),
            promoBanner = promoBanner(selector.product)
        )
    }

    /** The label of the promo the product is under. */
    private fun promoBanner(product: Storefront.Product): PromoBannerViewItem? {
        // No promo for the product, or a promo without a title, gives no label.
        val promo = promoBannerRepository.promoFor(product) ?: return null
        // Colours come from the promo's colour strings. When a colour is absent, or asColor yields
        // null, the label falls back to white text on black.
        return PromoBannerViewItem(promo.title ?: return null, promo.textColor?.asColor ?: Color.WHITE, promo.backgroundColor?.asColor ?: Color.BLACK)
    }

    /**
     * Rating and vendor-logo fields are fixed to off here, so this row never shows reviews itself.
     */
    private fun productInfo(selector: PDPVariantSelector): ProductInfoViewItem {
        val price = priceOf(selector)
        return ProductInfoViewItem(
            productTitle = selector.product.title.orEmpty(),
            price = price.price,
            hasDiscount = price.hasDiscount,
            compareAtPrice = price.compareAtPrice,
            priceColorRes = price.colorRes,
            showReviews = false,
            averageRating = null,
            numberOfReviews = 0,
            promoBanner = promoBanner(selector.product),
            vendorLogo = null,
            showVendorLogo = false
        )
    }

    private fun productDescription(block: PDPBlock.ProductDescription, product: Storefront.Product): ProductDescriptionViewItem? {
        // A null or blank description drops the block, so no empty accordion appears.
        val description = product.descriptionHtml?.takeIf { it.isNotBlank() } ?: return null
        // Without settings, the title is the default string and the description is shown as an
        // accordion.
        return ProductDescriptionViewItem(
            title = block.title ?: getString(R.string.product_details_description),
            displayMethod = block.displayMethod ?: DisplayMethod.ACCORDION,
            description = description,
            expanded = block.displayOnOpen
        )
    }

    /** A block with tags is shown only on products carrying one of them. */
    private fun isForProduct(tags: List<String>, product: Storefront.Product) =
        tags.isEmpty() || product.tags.orEmpty().any { it in tags }

    private fun imageBanner(block: PDPBlock.ImageBanner, product: Storefront.Product): ImageBannerViewItem? {
        // Dropped when the source is missing or blank, or when the block's tags name none of the
        // product's tags. An empty tag list matches every product.
        val source = block.source?.takeIf { it.isNotBlank() && isForProduct(block.tags, product) } ?: return null
        // A missing ratio multiplier means 1.
        return ImageBannerViewItem(
            source = source,
            destination = block.destination ?: ImageBannerDestination.STATIC,
            destinationSource = block.destinationSource,
            ratioMultiplier = block.ratioMultiplier ?: 1f,
            productTitle = product.title.orEmpty()
        )
    }

    private fun videoBanner(block: PDPBlock.VideoBanner, product: Storefront.Product): VideoBannerViewItem? {
        // Same rules as the image banner. A missing thumbnail is passed as an empty string.
        val source = block.source?.takeIf { it.isNotBlank() && isForProduct(block.tags, product) } ?: return null
        return VideoBannerViewItem(source, block.thumbnailSource.orEmpty(), block.multiplier ?: 1f, product.title.orEmpty())
    }

    private fun link(block: PDPBlock.Link, product: Storefront.Product): LinkViewItem? {
        // The source is checked before use, and a link without one is dropped rather than shown
        // with nothing to open.
        if (block.source.isNullOrBlank() || !isForProduct(block.tags, product)) return null
        // Without settings, the link opens in a modal and its source is treated as a URL.
        return LinkViewItem(
            title = block.title,
            displayMethod = block.displayMethod ?: DisplayMethod.MODAL,
            sourceType = block.sourceType ?: LinkSourceType.URL,
            source = block.source,
            ratioMultiplier = block.ratioMultiplier ?: 1f
        )
    }

    /** The product's tags the block lists, then the custom labels of tags the product carries. */
    private fun productTags(block: PDPBlock.ProductTags, product: Storefront.Product): ProductTagsViewItem? {
        val productTags = product.tags.orEmpty()
        // For example, with product tags [sale, new] and block tags [new, gift], the row shows
        // "new". A custom label whose tags include "sale" shows its display name, or "sale" when
        // it has none, with its colours. The two lists are not merged, so a tag can appear twice.
        val tags = block.productTags.filter { it in productTags }.map { DisplayTag(it, null, null) } +
            block.customTags.filter { custom -> custom.tags.any { it in productTags } }
                .map { DisplayTag(it.displayName ?: it.tags.first { tag -> tag in productTags }, it.textColor, it.backgroundColor) }
        // No matching tag drops the block.
        return if (tags.isEmpty()) null else ProductTagsViewItem(tags)
    }

    /**
     * Shown unless the block is off for the shop's own currency and that is the one in force; its
     * text splits the chosen variant's price in four.
     */
    private fun installmentProvider(block: PDPBlock.InstallmentProvider, variant: Storefront.ProductVariant?): InstallmentProviderViewItem? {
        // A block without a vendor is dropped.
        val vendor = block.vendor ?: return null
        val shopCurrency = belvirexConfiguration.shop?.defaultCurrencyIsoCode
        // Hidden only when the flag is off and the selected currency equals the shop's default. If
        // the shop's default is unknown, it does not equal a selected currency, and the row shows.
        if (!block.showInstallmentPayWhenDefaultCurrencySelected && shopCurrency == multiCurrencyRepository.currentSelectedCurrency) return null
        // The text is null when no variant is chosen, while the row still shows the vendor icon
        // and name.
        return InstallmentProviderViewItem(installmentText(block, variant), R.drawable.ic_installment_provider, vendorName(vendor.name))
    }

    private fun installmentText(block: PDPBlock.InstallmentProvider, variant: Storefront.ProductVariant?): String? {
        val vendor = block.vendor ?: return null
        // With no chosen variant there is no price to split, so the text is null.
        variant ?: return null
        val currency = variant.priceV2?.currencyCode?.name ?: multiCurrencyRepository.currentSelectedCurrency
        // Rounds up at two places, so four parts cover the whole price. For example, 99.99 / 4 =
        // 24.9975 becomes 25.00, and 4 × 25.00 ≥ 99.99.
        val part = variant.currencyPrice.divide(BigDecimal(INSTALLMENTS), 2, RoundingMode.UP)
        // The string gets the number of parts, one part formatted in the variant's currency, and
        // the vendor name.
        return ApplicationContextHelper.context.getString(
            R.string.product_details_installment_text, INSTALLMENTS, multiCurrencyRepository.formatCurrency(part, currency), vendorName(vendor.name)
        )
    }

    /**
     * Lowercases with the root locale, then capitalises only the first character, e.g. "PAY LATER"
     * becomes "Pay later".
     */
    private fun vendorName(name: String) = name.lowercase(Locale.ROOT).replaceFirstChar { it.titlecase(Locale.ROOT) }

    /** Counts down to the date in the block's product metafield; no date, or one already past, leaves the block out. */
    private fun countdownTimer(block: PDPBlock.CountdownTimer, product: Storefront.Product): CountdownTimerViewItem? {
        // The value exists only when the product was fetched with this metafield's alias, which
        // requiredMetafields lists for each countdown block.
        val value = product.withAlias(Metafield(block.namespace, block.key).alias).metafield?.value ?: return null
        // parseDate returns null when no format fits. A null result from the state holder drops
        // the block.
        val data = CountdownTimerStateHolder().calculateRemainingTime(parseDate(value)) ?: return null
        // A countdown showing all zeros is treated as ended and left out.
        if (data.isOver()) return null
        return CountdownTimerViewItem(block.headline, block.backgroundColor, data)
    }

    /**
     * Over only when days, hours, minutes and seconds are all zero.
     */
    private fun CountdownTimerData.isOver() =
        days.value == 0L && hours.value == 0L && minutes.value == 0L && seconds.value == 0L

    /**
     * Tries the formats in order, and the first that parses wins. A plain "yyyy-MM-dd" value fails
     * the first pattern (no 'T') and parses with the second, as midnight in the device's default
     * time zone.
     */
    private fun parseDate(value: String): Date? = DATE_FORMATS.firstNotNullOfOrNull { format ->
        try {
            // SimpleDateFormat.parse reads from the start and ignores trailing text. So a
            // date-time without a zone fails the first pattern and then matches the second,
            // dropping its time.
            SimpleDateFormat(format, Locale.ROOT).parse(value)
        } catch (e: ParseException) {
            // A failed pattern moves on to the next one. If none matches, the date is null.
            null
        }
    }

    private companion object {
        /**
         * Used both as the divisor of the price and as the count shown in the installment text.
         */
        const val INSTALLMENTS = 4
        /** The list (JSON array) of a product's sister products' handles. */
        val SISTER_PRODUCTS = Metafield("custom", "sister_products")
        /** The video id of a YouTube embed, watch or short link. */
        val YOUTUBE_ID = Regex("""(?:youtube(?:-nocookie)?\.com/(?:embed/|watch\?v=)|youtu\.be/)([\w-]+)""")
        /** Metafield dates: ISO date-time with a zone, or a plain date. */
        val DATE_FORMATS = listOf("yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd")
    }
}
