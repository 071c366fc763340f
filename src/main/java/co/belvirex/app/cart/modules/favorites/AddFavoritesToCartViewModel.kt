/*
 * Shows the customer's favourited variants from every wishlist in pages of PAGE_SIZE and adds the
 * ticked ones to the cart in one call. setup gathers the ids and loads the first page.
 * onBottomReached pulls later pages. onItemClicked toggles rows in items, and onAddClicked reads
 * the ticked rows from that same list. requested and isLoading hold the paging state that these
 * calls share.
 */
package co.belvirex.app.cart.modules.favorites

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.cart.utils.pokos.AddFavoriteToCartViewItem
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.utils.dataSources.shopify.variants.ShopifyVariantsDataSource
import co.belvirex.app.utils.dataSources.shopify.variants.VariantsDataSourceInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import kotlinx.coroutines.launch

/**
 * The customer's favourites (of all lists), loaded a page at a time as the picker scrolls; the
 * picked ones go to the cart together.
 */
class AddFavoritesToCartViewModel(
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
    private val variantsDataSource: VariantsDataSourceInterface = ShopifyVariantsDataSource,
    private val cartRepository: CartRepositoryInterface = CartRepository,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository
) : BaseViewModel() {

    val itemsLiveData = MutableLiveData<List<AddFavoriteToCartViewItem>>()
    val canAddLiveData = MutableLiveData(false)
    val addedLiveEvent = SingleLiveEvent<Unit>()
    val errorLiveEvent = SingleLiveEvent<String>()

    /**
     * Every wishlist's item ids, flattened together with duplicates dropped, so a variant kept in
     * two lists shows once. setup sets it and loadNextPage slices it.
     */
    private var favoriteVariantIds: List<String> = emptyList()
    private val items = mutableListOf<AddFavoriteToCartViewItem>()
    /**
     * Counts the ids already taken for fetching. With 45 ids and PAGE_SIZE 20 it goes 20, 40, then
     * 45, and at that point onBottomReached stops loading.
     */
    private var requested = 0
    private var isLoading = false

    fun setup() {
        viewModelScope.launch {
            favoriteVariantIds = wishlistRepository.getWishlistCache().values.flatMap { it.items }.distinct()
            loadNextPage()
        }
    }

    fun onBottomReached() {
        // isLoading is set inside loadNextPage and stops a second fetch from starting while one is
        // running.
        if (!isLoading && requested < favoriteVariantIds.size) viewModelScope.launch { loadNextPage() }
    }

    /** Sold-out favourites cannot be picked. */
    fun onItemClicked(item: AddFavoriteToCartViewItem) {
        // Only an explicit false blocks the tap, so a null availability leaves the row pickable.
        if (item.variant.availableForSale == false) return
        item.isChecked = !item.isChecked.orFalse()
        // A new copy of the list is posted so observers get a fresh value. The rows themselves are
        // the same objects, toggled in place.
        itemsLiveData.value = items.toList()
        canAddLiveData.value = items.any { it.isChecked.orFalse() }
    }

    fun onAddClicked() {
        val picked = items.filter { it.isChecked.orFalse() }.map { CartItem(it.productWithVariantId.product, it.variant) }
        // With nothing ticked, no loading is shown and the cart is not called.
        if (picked.isEmpty()) return
        showLoading()
        viewModelScope.launch {
            try {
                cartRepository.addProducts(picked, CartAnalyticsParams(CartAddSource.cart_add_from_favorites, CartAddType.product_add))
                addedLiveEvent.call()
            } catch (e: UserException) {
                // addedLiveEvent fires only on success. A UserException instead becomes a readable
                // message.
                errorLiveEvent.value = e.errorMessage(resourceRepository)
            }
            hideLoading()
        }
    }

    private suspend fun loadNextPage() {
        isLoading = true
        showLoading()
        val page = favoriteVariantIds.drop(requested).take(PAGE_SIZE)
        // Advanced before the fetch. The catch takes it back, so the next bottom-reached event
        // retries the same slice.
        requested += page.size
        try {
            items += variantsDataSource.findVariantsById(page).map {
                AddFavoriteToCartViewItem(ProductWithVariantId(it.product, RawIdHelper.rawId(it)), it)
            }
            itemsLiveData.value = items.toList()
        } catch (e: Exception) {
            requested -= page.size
            errorLiveEvent.value = e.message ?: resourceRepository.getString(co.belvirex.app.R.string.wishlist_update_error)
        }
        isLoading = false
        hideLoading()
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
