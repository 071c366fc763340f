/*
 * Binds one product tile in the grid. setupProduct stores the item, then fills the shared product
 * views, the quick-add label, the favorite button and the vendor logo in that order. The quick-add
 * label shows a coming-soon countdown, a sold-out notice or a tappable quick-add action, checked
 * in that priority. The favorite button is only shown when the wishlist settings enable it. Taps
 * on the whole tile are resolved from the last stored item, although ProductsListAdapter replaces
 * that tile listener with its own on each bind.
 */
package co.belvirex.app.utils.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import co.belvirex.app.R
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.models.vendor.VendorLogoLocation
import co.belvirex.app.utils.extensions.setAccessibilityAction
import co.belvirex.app.utils.extensions.setAlignment
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.listeners.CountdownTimerListener
import co.belvirex.app.utils.listeners.FavoriteProductListener
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.pokos.CountdownTimerData
import co.belvirex.app.utils.pokos.ProductsListFavoriteSettingsData
import co.belvirex.app.utils.repositories.vendor.DynamicVendorLogosRepository
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.invisible
import co.belvirex.commonandroid.extensions.view.setClickActionAccessibilityText
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonui.databinding.ItemProductsGridBinding
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.listeners.FavoriteButtonListener

import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.ProductViewSource

class ProductsListViewHolder(
    private val glideManager: RequestManager,
    parent: ViewGroup,
    private val itemsClickListener: ItemsClickListener? = null,
    private val showQuickAdd: Boolean = false,
    private val favoriteProductListener: FavoriteProductListener? = null,
    private val collection: BelvirexCollection?,
    countdownTimerListener: CountdownTimerListener? = null,
    private val dynamicVendorLogosRepository: DynamicVendorLogosRepository = DynamicVendorLogosRepository(),
    view: View = parent.inflate(
        layoutResId = R.layout.item_products_grid),
) : ProductViewHolder(
    glideManager = glideManager,
    view = view,
    isPlusSize = collection?.isPlusSize.orFalse(),
    countdownTimerListener = countdownTimerListener
) {

    private val binding: ItemProductsGridBinding = ItemProductsGridBinding.bind(view)

    /**
     * The map is rebuilt on each read, and the sold-out view is left out when quick add is on,
     * since the quick-add label then shows the sold-out text itself.
     */
    override val viewsList: Map<String, View>
        get() = mutableMapOf(
            "itemPrice" to binding.itemPrice,
            "itemName" to binding.itemName,
            "image" to binding.image,
            "promoBannerImageOverlay" to binding.promoBannerImageOverlay,
            "promoBannerTitleText" to binding.promoBannerTitleText
        ).also {
            if (!showQuickAdd) {
                it["soldOut"] = binding.soldOut
            }
        }

    /**
     * Set by setupProduct and read by the tile click listener; it is null until the first bind, so
     * a tap before then does nothing.
     */
    private var productWithVariant: ProductWithVariant? = null
    /**
     * Only updated when an item with a countdown is bound; binding a later item without one leaves
     * the previous value in place.
     */
    private var countdownTimerData: CountdownTimerData? = null

    init {
        itemView.setSafeOnClickListener {
            val current = productWithVariant
            if (current != null) {
                current.product?.let {
                    itemsClickListener?.onProductClicked(
                        ProductWithIntentParams(
                            product = it,
                            source = ProductViewSource.collections_page,
                            collection = collection
                        )
                    )
                }
            }
        }
    }

    fun setupProduct(
        data: ProductWithVariant,
        favoriteSettingsData: ProductsListFavoriteSettingsData?
    ) {
        productWithVariant = data

        setupProductView(data.product)
        setupQuickAdd(data)
        setupFavorites(data, favoriteSettingsData)
        setVendorLogo(data.product)
    }

    fun animateFavorite() {
        with(binding) {
            favoriteButton.playAnimation()
            favoriteButton.setAccessibilityAction(true)
        }
    }

    private fun setupQuickAdd(data: ProductWithVariant) {
        binding.quickAddLabel.apply {
            // Visibility is set on every bind so a recycled label hides when quick add is off,
            // while its text and click handler are only touched when it is shown.
            setVisible(showQuickAdd)
            if (showQuickAdd) {
                when {
                    // A countdown takes precedence over sold out: a product with a timer state
                    // shows coming soon even if it also reports sold out.
                    data.countdownTimerStateHolder != null -> {
                        // Pick up an existing timer
                        text = itemView.context.getString(R.string.common_coming_soon)
                        // The listener is cleared because a recycled label may still carry the
                        // quick-add click from a previous product.
                        setOnClickListener(null)

                        countdownTimerData = data.countdownTimerStateHolder?.data

                        observeCountdownTimer(countdownTimerData)
                    }
                    data.product.isProductSoldOut() -> {
                        text = itemView.context.getString(R.string.common_sold_out)
                        setOnClickListener(null)
                    }
                    else -> {
                        text = itemView.context.getString(R.string.collection_quick_add_plus)
                        // The lambda captures this bind's data, so each rebind replaces it with
                        // the product now shown.
                        setSafeOnClickListener {
                            itemsClickListener?.onQuickAddClicked(data.product, collection)
                        }
                    }
                }
            }
        }
    }

    private fun setupFavorites(
        data: ProductWithVariant,
        favoriteSettingsData: ProductsListFavoriteSettingsData?
    ) {
        // Null settings count as disabled, since the comparison is against true.
        if (favoriteSettingsData?.isWishlistEnabled == true) {
            binding.favoriteButton.visible()

            setFavoriteButtonState(
                userTokenIsExpired = favoriteSettingsData.userTokenIsExpired,
                isSelected = data.favorite
            )

            // The listener is replaced on each bind so favorite taps report the current product,
            // with buttonState forwarded as isFavorite.
            binding.favoriteButton.setEventListener(object : FavoriteButtonListener {
                override fun onEvent(button: ImageView, buttonState: Boolean) {
                    favoriteProductListener?.onFavoriteClicked(
                        isFavorite = buttonState,
                        product = data.product
                    )
                }
            })
        }
    }

    private fun setFavoriteButtonState(userTokenIsExpired: Boolean, isSelected: Boolean) {
        // An expired token forces the unchecked state and a sign-in accessibility action, whether
        // or not the product is a favorite.
        if (userTokenIsExpired) {
            binding.favoriteButton.isChecked = false
            binding.favoriteButton.setClickActionAccessibilityText(R.string.wishlist_a11y_favorite_button_sign_in_action)
        } else {
            binding.favoriteButton.isChecked = isSelected
            binding.favoriteButton.setAccessibilityAction(isSelected)
        }
    }

    private fun setVendorLogo(product: Storefront.Product) {
        binding.vendorLogo.apply {
            // There are three outcomes. With the feature off the logo is gone and frees its space.
            // With the feature on but no logo for this product it is invisible and keeps its
            // space. Otherwise the logo is loaded, aligned and described.
            if (dynamicVendorLogosRepository.isEnabled) {
                val vendorLogo =
                    dynamicVendorLogosRepository.getLogoForLocation(
                        product,
                        VendorLogoLocation.COLLECTION
                    )
                vendorLogo?.let {
                    visible()
                    setUrlWithOwner(
                        glideManager = glideManager,
                        url = it.url,
                        placeholder = null
                    )
                    setAlignment(it.alignment)
                    contentDescription = it.name
                } ?: invisible()
            } else {
                gone()
            }
        }
    }
}
