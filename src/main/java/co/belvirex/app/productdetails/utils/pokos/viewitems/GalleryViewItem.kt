/*
 * Describes a gallery block with image urls, a selected index, favourite and shop-similar flags,
 * and an optional promo banner.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.productdetails.utils.enums.PDPViewType

/**
 * isFavoritingAllowed is a var, so changing it changes this item's equals and hashCode results.
 */
data class GalleryViewItem(
    val imageUrls: List<String>,
    val selectedIndex: Int,
    val showFavorites: Boolean,
    var isFavoritingAllowed: Boolean,
    val isFavorited: Boolean,
    val showShopSimilar: Boolean,
    val promoBanner: PromoBannerViewItem?
) : PDPBlockViewItem(PDPViewType.GALLERY.value)
