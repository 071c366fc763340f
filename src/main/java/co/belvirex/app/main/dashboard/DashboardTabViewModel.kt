/*
 * Runs one dashboard tab. It builds the tab's blocks through the mapper into blocksStateLiveData
 * and queues block state changes back into the same mapper. It also turns user actions such as
 * opening a product, adding to cart, opening a collection or showing a toast into events the view
 * observes. Product lookups and cart adds run in viewModelScope between showLoading and
 * hideLoading, and their errors are logged and not rethrown. Blocks appear only after init is
 * called, and onCleared cancels the mapper's own async work.
 */
package co.belvirex.app.main.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.main.utils.helpers.DashboardBlocksViewMapper
import co.belvirex.app.main.utils.pokos.DashboardBlocksState
import co.belvirex.app.main.utils.sealeds.DashboardAction
import co.belvirex.app.main.utils.sealeds.DashboardBlocksPayload
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.usecases.cart.AddToCartUseCase
import co.belvirex.commondomain.interfaces.cart.AddToCartUseCaseInterface
import co.belvirex.commondomain.pokos.cart.AddToCartItem
import co.belvirex.commonui.enums.ToastType
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.datamodel.models.ugc.UGCProduct
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.ProductViewSource
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DashboardTabViewModel(
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val dashboardBlocksViewMapper: DashboardBlocksViewMapper = DashboardBlocksViewMapper(),
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val addItemsToCartUseCase: AddToCartUseCaseInterface = AddToCartUseCase(),
    private val shopifyProductsDataSource: ShopifyProductsDataSource = ShopifyProductsDataSource,
    private val logger: LogInterface = Logger
) : BaseViewModel(), DashboardStateListener {

    /**
     * Overwritten on every init call, even when the early return below skips the load.
     */
    private var multiBlockName: String? = null
    /**
     * Set on the first launch and never reset, so it blocks a second load even before the mapper
     * has posted any state.
     */
    private var blocksJob: Job? = null

    val blocksStateLiveData = MutableLiveData<DashboardBlocksState>()
    val showProductLiveEvent = SingleLiveEvent<ProductWithIntentParams>()
    val showCartLiveEvent = SingleLiveEvent<Unit>()
    val showToastLiveEvent = SingleLiveEvent<Pair<String, ToastType>>()
    val showCollectionLiveEvent = SingleLiveEvent<String>()

    /**
     * Read fresh on each access, and a missing themeOptions or flag counts as false.
     */
    private val floatingCartEnabled
        get() = belvirexConfiguration.themeOptions?.floatingCart.orFalse()

    override fun onCleared() {
        super.onCleared()
        // The mapper's requests are not tied to viewModelScope, so they are cancelled here
        // explicitly.
        dashboardBlocksViewMapper.cancelAsyncRequests()
    }

    fun init(multiBlockName: String?) {
        this.multiBlockName = multiBlockName

        // Blocks are only loaded once per view model
        if (blocksStateLiveData.value != null || blocksJob != null) return

        // Blocks are mapped off the main thread and handed to the mapper's sync, which keeps
        // writing into blocksStateLiveData; once the mapping has started, later calls to init
        // skip the reload.
        blocksJob = viewModelScope.launch {
            dashboardBlocksViewMapper
                .map(multiBlockName)
                .toMutableList()
                .let {
                    // The mapped blocks go to beginSync as a mutable list rather than as the
                    // mapper's returned collection.
                    dashboardBlocksViewMapper.beginSync(it, blocksStateLiveData)
                }
        }
    }

    override fun onStateChanged(action: DashboardAction) {
        // The action is turned into a payload only when the mapper runs the queued lambda, so the
        // mapper controls order and timing.
        dashboardBlocksViewMapper.addToQueue {
            createPayload(action)
        }
    }

    override fun openProduct(productRawId: String, variantRawId: String?, source: ProductViewSource) {
        fetchAndShowProduct(productRawId, source, variantRawId)
    }

    override fun addToCart(items: List<AddToCartItem>) {
        viewModelScope.launch {
            try {
                showLoading()

                // The source is always pdp_direct_add, whichever block triggered the add.
                addItemsToCartUseCase(items, CartAddSource.pdp_direct_add)

                // The cart screen event fires only after a successful add, and only when there is
                // no floating cart to show the change instead.
                if (!floatingCartEnabled) showCartLiveEvent.call()
            } catch (e: Exception) {
                logger.logError(TAG, ADD_TO_CART_ERROR, e)
            } finally {
                // Runs on success, failure or coroutine cancellation, so the loading indicator
                // cannot stay on.
                hideLoading()
            }
        }
    }

    override fun showToast(toast: String, toastType: ToastType) {
        // postValue lets listeners call this from any thread.
        showToastLiveEvent.postValue(toast to toastType)
    }

    override fun openCollection(collectionRawId: String) {
        showCollectionLiveEvent.postValue(collectionRawId)
    }

    fun onProductClicked(product: UGCProduct) {
        // A product without an id is ignored, and the source is fixed to the four-sixty block.
        product.productId?.let { fetchAndShowProduct(it, ProductViewSource.dashboard_four_sixty_block) }
    }

    fun onBlockWithProductClicked(productId: String?, source: ProductViewSource) {
        productId?.let { fetchAndShowProduct(it, source) }
    }

    private fun createPayload(action: DashboardAction): DashboardBlocksPayload {
        // This when has no else branch, so a new DashboardAction subtype stops it compiling until
        // the subtype gets a payload here.
        return when (action) {
            is DashboardAction.MultiplierChanged -> DashboardBlocksPayload.MultiplierChanged(action.multiplier, action.blockId)
        }
    }

    private fun fetchAndShowProduct(productId: String, source: ProductViewSource, variantRawId: String? = null) {
        viewModelScope.launch {
            try {
                showLoading()

                // The raw id is converted by rawIdHelper before the lookup, while variantRawId is
                // passed through unchanged.
                val product = shopifyProductsDataSource.findProductById(rawIdHelper.toProductId(productId))
                showProductLiveEvent.postValue(ProductWithIntentParams(product, source, variantRawId = variantRawId))
            } catch (e: Exception) {
                logger.logError(TAG, FETCH_AND_SHOW_PRODUCT_ERROR, e)
            } finally {
                hideLoading()
            }
        }
    }

    companion object {
        const val ADD_TO_CART_ERROR = "failed addToCart"
        const val FETCH_AND_SHOW_PRODUCT_ERROR = "failed fetchAndShowProduct"
    }
}
