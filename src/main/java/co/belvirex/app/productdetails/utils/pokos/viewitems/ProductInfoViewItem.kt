/*
 * Bundles the product header data (title, prices, review summary, promo banner and vendor logo),
 * tagged with the PRODUCT_INFO view-type value.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems

import androidx.annotation.ColorRes
import co.belvirex.app.models.vendor.VendorLogo
import co.belvirex.app.productdetails.utils.enums.PDPViewType

data class ProductInfoViewItem(
    val productTitle: String,
    val price: String,
    val hasDiscount: Boolean,
    val compareAtPrice: String,
    @ColorRes val priceColorRes: Int,
    val showReviews: Boolean,
    val averageRating: Float?,
    val numberOfReviews: Int,
    val promoBanner: PromoBannerViewItem?,
    val vendorLogo: VendorLogo?,
    val showVendorLogo: Boolean
) : PDPBlockViewItem(PDPViewType.PRODUCT_INFO.value)
