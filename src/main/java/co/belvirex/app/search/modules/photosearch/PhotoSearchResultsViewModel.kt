/*
 * Holds the photo search results screen's state: the dots found in the photo, the selected dot,
 * the chosen sort and the Shopify products loaded so far for that dot. All of it reaches the
 * screen through LiveData. setPhotoSearchData takes the dots once and selects the first. Selecting
 * a dot clears the products and fetches their first page, and scrolling to the end fetches the
 * next PAGE_SIZE ids. Every change goes through publish, which reorders a copy of the loaded
 * products by the current sort, marks favourites from the wishlist, and posts the list with the
 * adapter change. Favourite taps update the wishlist, or ask for sign-in when the user token has
 * expired.
 */
package co.belvirex.app.search.modules.photosearch

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.R
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.models.user.isExpired
import co.belvirex.app.modules.base.BaseWishlistViewModel
import co.belvirex.app.search.modules.photosearch.viewobjects.DotMarker
import co.belvirex.app.search.utils.pokos.NotifyAdapterChanged
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.shopify.asProductWithVariantList
import co.belvirex.app.utils.extensions.shopify.currencyPrice
import co.belvirex.app.utils.extensions.shopify.firstVariant
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.ProductsListFavoriteSettingsData
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.app.utils.sealeds.PhotoSearchData
import co.belvirex.app.utils.sealeds.exceptions.WishlistException
import co.belvirex.commonandroid.extensions.applicationName
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import com.belvirex.tracker.events.WishlistAddType
import com.shopify.buy3.Storefront
import kotlinx.coroutines.launch

/**
 * The photo search results: the photo with a dot per item found, and the grid of the products
 * offered for the chosen dot (loaded a page at a time), sortable by price, with favourites.
 */
class PhotoSearchResultsViewModel(
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
    private val preferencesHelper: PreferencesHelperInterface = PreferencesHelper.getInstance(),
    private val logger: LogInterface = Logger
) : BaseWishlistViewModel(ResourceRepository) {
    val closeScreenLiveData = SingleLiveEvent<Unit>()
    val goBackScreenLiveData = SingleLiveEvent<Unit>()
    val productsDotsLiveData: LiveData<List<DotMarker>> = MutableLiveData()
    val targetImageUriLiveData: LiveData<Uri> = MutableLiveData()
    val targetImageUrlLiveData: LiveData<String> = MutableLiveData()
    val loadedProductsLiveData: LiveData<List<ProductWithVariant>> = MutableLiveData()
    val showProductsLiveData: LiveData<Boolean> = MutableLiveData(false)
    val notifyAdapterChangedLiveData: LiveData<NotifyAdapterChanged?> = MutableLiveData()
    /**
     * The options are listed in enum order, so index 0 is relevance. This matches the initial sort
     * and the initial selected index of 0.
     */
    val sortOptionsLiveData: LiveData<List<BaseSortOption>> = MutableLiveData(PhotoSortOption.values().map { it.option })
    val showProductDetailsLiveEvent: LiveData<ProductWithIntentParams> = SingleLiveEvent()
    val favoriteDataSingleLiveEvent: LiveData<ProductsListFavoriteSettingsData> = SingleLiveEvent()
    val noSessionSingleLiveEvent: LiveData<Pair<String, Storefront.Product>> = SingleLiveEvent()
    val showPopupDotMarkerLiveData: LiveData<List<Pair<DotMarker, Boolean>>> = MutableLiveData()
    val sortSelectedIndexLiveData: LiveData<Int> = MutableLiveData(0)

    /**
     * setPhotoSearchData ignores later calls once this is non-empty. If a result carries no dots,
     * it stays empty and a later call is still accepted.
     */
    private var dots: List<DotMarker> = emptyList()
    private var selectedDot: DotMarker? = null
    private var sort = PhotoSortOption.RELEVANCE
    /**
     * Products are kept in fetch order, which is the dot's productIds order. Sorting only affects
     * the published copy, so RELEVANCE shows this order again. Its size is also the offset into
     * productIds for the next page.
     */
    private val products = ArrayList<Storefront.Product>()
    /**
     * Set while a page fetch runs, so loadNextPage does not start a second fetch at the same
     * offset.
     */
    private var isLoading = false

    fun setPhotoSearchData(data: PhotoSearchData) {
        // Only PhotoResults are accepted, and only while no dots are held.
        if (data !is PhotoSearchData.PhotoResults || dots.isNotEmpty()) return
        data.imageUri?.let { (targetImageUriLiveData as MutableLiveData).postValue(it) }
        data.imageUrl?.let { (targetImageUrlLiveData as MutableLiveData).postValue(it) }
        dots = data.dots
        (productsDotsLiveData as MutableLiveData).postValue(dots)
        (favoriteDataSingleLiveEvent as MutableLiveData).postValue(
            ProductsListFavoriteSettingsData(wishlistRepository.isWishlistEnabled, preferencesHelper.userToken.isExpired())
        )
        // With no dots nothing is selected, so no products are ever fetched.
        dots.firstOrNull()?.let { selectDot(it) }
    }

    fun onBackPressed() = goBackScreenLiveData.postValue(Unit)

    fun onCloseClicked() = closeScreenLiveData.postValue(Unit)

    /** A dot shows its popup (hiding the others) and its products. */
    fun onPointClicked(index: Int) {
        // An index outside the dots is ignored.
        dots.getOrNull(index)?.let { selectDot(it) }
    }

    fun onSortOptionSelected(index: Int, option: BaseSortOption) {
        // An option that is not one of this screen's own option objects is ignored, and the
        // selected index is left unchanged.
        val chosen = PhotoSortOption.values().firstOrNull { it.option == option } ?: return
        (sortSelectedIndexLiveData as MutableLiveData).postValue(index)
        if (chosen == sort) return
        sort = chosen
        // The reordering itself happens in publish. The change is a full data set change because
        // any position may move.
        publish(NotifyAdapterChanged.DataSetChanged)
    }

    /** Near the end of the grid the next page of the dot's products loads. */
    fun onScrolled(itemCount: Int, lastVisible: Int) {
        // Fetches when the last visible position is the final item. For example, with itemCount 6
        // and lastVisible 5, a load starts. loadNextPage itself returns when a fetch is running or
        // no ids are left.
        if (lastVisible >= itemCount - 1) loadNextPage()
    }

    fun onProductClicked(productWithIntentParams: ProductWithIntentParams) {
        (showProductDetailsLiveEvent as MutableLiveData).value = productWithIntentParams
    }

    fun onFavoriteClicked(markAsFavorite: Boolean, product: Storefront.Product) {
        // Without a valid session, the wishlist is left untouched. A message asking to create an
        // account or to sign in, depending on configuration, is posted together with the product.
        if (preferencesHelper.userToken.isExpired()) {
            val appName = BelvirexBaseApplication.instance.applicationName
            val message = ResourceRepository.getString(
                if (BelvirexConfiguration.isAccountCreationEnabled()) R.string.common_create_account_to_save_favorites
                else R.string.common_sign_in_to_save_favorites, appName
            )
            (noSessionSingleLiveEvent as MutableLiveData).postValue(message to product)
            return
        }
        viewModelScope.launch {
            try {
                if (markAsFavorite) {
                    // Adding uses the product's first variant and the first cached wishlist. A
                    // missing variant or an empty cache throws, and the catch below reports it.
                    val variantId = RawIdHelper.rawId(product.firstVariant ?: throw WishlistException.AddToWishlistException())
                    val listId = wishlistRepository.getWishlistCache().values.firstOrNull()?.listId
                        ?: throw WishlistException.AddToWishlistException()
                    wishlistRepository.addItemToWishlistWithId(listId, variantId, product, WishlistAddType.collection, null, null)
                } else {
                    // Removal uses the first wishlist found holding any of the product's variants,
                    // and throws if none holds one.
                    val listId = product.getVariantsObjects().flatMap { wishlistRepository.getWishlistsForProduct(RawIdHelper.rawId(it)) }.firstOrNull()?.listId
                        ?: throw WishlistException.RemoveFromWishlistException()
                    wishlistRepository.removeProductFromWishList(listId, product)
                }
            } catch (e: Exception) {
                // After an error event the grid is still republished, so each favourite flag is
                // reread from the wishlist rather than kept from the tap.
                sendUpdateWishlistErrorEvent(e)
            }
            // Runs after success or failure, recomputing favourites from getAllFavoriteVariantIds.
            publish(NotifyAdapterChanged.DataSetChanged)
        }
    }

    private fun selectDot(dot: DotMarker) {
        selectedDot = dot
        (showPopupDotMarkerLiveData as MutableLiveData).postValue(dots.map { it to (it == dot) })
        // Clearing before the load makes loadNextPage start at offset 0 of the new dot's ids.
        products.clear()
        publish(NotifyAdapterChanged.DataSetChanged)
        loadNextPage()
    }

    private fun loadNextPage() {
        val dot = selectedDot ?: return
        // Takes the next slice after those already loaded. For example, with 14 ids and 6 loaded,
        // this gives ids at indices 6 to 11. With 12 loaded it gives the last 2, and with all 14
        // loaded it is empty and nothing is fetched.
        val ids = dot.productIds.drop(products.size).take(PAGE_SIZE)
        if (isLoading || ids.isEmpty()) return
        isLoading = true
        // showLoading and hideLoading bracket the fetch; hideLoading runs in finally, so failures
        // clear it too.
        showLoading()
        viewModelScope.launch {
            try {
                val page = ShopifyProductsDataSource.findProductsById(ids.map { RawIdHelper.toProductId(it) })
                // If another dot was selected while this page loaded, the page is dropped because
                // products now belong to that dot.
                if (dot == selectedDot) {
                    val start = products.size
                    products.addAll(page)
                    // start is the count before adding. For example, 6 loaded plus 6 fetched posts
                    // RangeChanged(6, 6).
                    publish(NotifyAdapterChanged.RangeChanged(start, page.size))
                }
            } catch (e: Exception) {
                // A failed fetch is only logged. finally clears isLoading, so a later scroll
                // retries the same offset.
                logger.logError(this@PhotoSearchResultsViewModel.TAG, e.message, e)
            } finally {
                isLoading = false
                hideLoading()
            }
        }
    }

    private fun publish(change: NotifyAdapterChanged) {
        // A set makes each item's favourite check a lookup rather than a list scan.
        val favorites = wishlistRepository.getAllFavoriteVariantIds().toSet()
        // RELEVANCE passes products through as they are, while the price orders return sorted
        // copies. An item's favourite flag is true only when its variant's raw id is among the
        // favourites, and false when it has no variant.
        val shown = sort.order(products).asProductWithVariantList().onEach { item ->
            item.favorite = item.variant?.let { RawIdHelper.rawId(it) in favorites } == true
        }
        (loadedProductsLiveData as MutableLiveData).postValue(shown)
        (showProductsLiveData as MutableLiveData).postValue(shown.isNotEmpty())
        (notifyAdapterChangedLiveData as MutableLiveData).postValue(change)
    }

    /** The orders offered for the found products: as the search ranked them, or by price. */
    private enum class PhotoSortOption(title: String, val order: (List<Storefront.Product>) -> List<Storefront.Product>) {
        /**
         * Keeps the order the products were fetched in, which is the order of the dot's
         * productIds.
         */
        RELEVANCE("Best match", { it }),
        /**
         * Orders by the first variant's currencyPrice, lowest first. sortedBy is stable, so equal
         * prices keep their fetch order.
         */
        PRICE_LOW_TO_HIGH("Price: low to high", { list -> list.sortedBy { it.firstVariant.currencyPrice } }),
        /**
         * Orders by the first variant's currencyPrice, highest first.
         */
        PRICE_HIGH_TO_LOW("Price: high to low", { list -> list.sortedByDescending { it.firstVariant.currencyPrice } });

        /**
         * Each constant owns one option object. The same objects fill sortOptionsLiveData, which
         * lets onSortOptionSelected match a chosen option back to its constant.
         */
        val option = object : BaseSortOption() {
            override val sortName: String = title
        }
    }

    private companion object {
        /**
         * Number of product ids fetched per page.
         */
        const val PAGE_SIZE = 6
    }
}
