/*
 * Hosts the product page: a RecyclerView of rows fed by ProductDetailsViewModel, plus the
 * toolbar's cart icon and a progress indicator. onCreate builds the views and registers the
 * observers, and only then calls the view model's init with the product, id, handle and variant
 * extras. The rows reach back through PDPStateListener, which this activity implements. State
 * changes and cart, favourite and notify actions go to the view model; the other callbacks become
 * navigation. Events from the view model drive snackbars, sign-in, the web checkout, the cart and
 * the result returned to a calling activity.
 */
package co.belvirex.app.productdetails.modules

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.productdetails.utils.sealeds.ProductVideo
import co.belvirex.app.utils.dataSources.ugc.UGCDataSource
import co.belvirex.app.productdetails.databinding.ActivityProductDetailsBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.modules.details.ProductDetailsViewModel
import co.belvirex.app.productdetails.modules.installmentpaymentdialog.InstallmentPaymentDialogFragment
import co.belvirex.app.productdetails.utils.adapters.PDPBlocksAdapter
import co.belvirex.app.productdetails.utils.pokos.PDPBlockState
import co.belvirex.app.productdetails.utils.sealeds.PDPAction
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.app.utils.navigation.UserAuthenticationNavigator
import co.belvirex.app.utils.navigation.WebViewNavigator
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commondomain.pokos.cart.AddToCartItem
import co.belvirex.commonui.enums.ToastType
import co.belvirex.commonui.extensions.activity.share
import co.belvirex.commonui.extensions.activity.showErrorSnackbar
import co.belvirex.commonui.extensions.activity.showSuccessSnackbar
import co.belvirex.commonui.helpers.CustomBlockWebViewCache
import co.belvirex.commonui.pokos.BelvirexError
import com.belvirex.tracker.events.AccountCreateSource
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource
import com.shopify.buy3.Storefront

/**
 * The product details screen (AddressableActivities.PRODUCT_DETAILS_ACTIVITY): the product's rows,
 * a toolbar with the cart and its count. Extras as ProductDetailsNavigator writes them; a caller
 * that asked for a result gets RESULT_OK once the product went to the cart.
 */
class ProductDetailsActivity : BaseToolbarActivity(), PDPStateListener {

    private lateinit var binding: ActivityProductDetailsBinding
    /**
     * Lazy, so the provider lookup runs on first use in onCreate, once the activity is set up.
     */
    private val viewModel by lazy { ViewModelProvider(this)[ProductDetailsViewModel::class.java] }
    /**
     * One cache per activity instance, handed to the adapter below.
     */
    private val customBlockWebViewCache = CustomBlockWebViewCache()
    /**
     * Lazy, so it is built when onCreate first sets it on the RecyclerView; it receives the
     * activity twice, plus the web-view cache.
     */
    private val adapter by lazy { PDPBlocksAdapter(this, this, customBlockWebViewCache) }

    private val source: ProductViewSource?
        get() = intent.getSerializableExtra("source") as? ProductViewSource

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)
        binding.recyclerView.adapter = adapter
        binding.cartIconView.setSafeOnClickListener { CartNavigator.openCart(this) }
        registerObservers()
        // Any of these extras may be null. The view model tries the handle first, then the id,
        // then the product object, and reports the product as not found when none is present.
        viewModel.init(
            product = intent.getSerializableExtra("product") as? Storefront.Product,
            productId = intent.getStringExtra("product_id"),
            handle = intent.getStringExtra("product_handle"),
            variantId = intent.getStringExtra("variant_id")
        )
    }

    private fun registerObservers() = with(viewModel) {
        // Each block state replaces the adapter's items, and onBlocksState then chooses a full or
        // a partial refresh.
        setupObserver(blocksStateLiveData to ::onBlocksState)
        setupObserver(productLiveData to { title = it.title })
        // Bound method references: the cart badge follows the cart repository's count, and the
        // progress indicator's visibility follows the loading flag.
        setupObserver(cartCountLiveData to binding.cartIconView::updateProductsCount)
        setupObserver(loadingLiveData to binding.progressIndicator::setVisible)
        // Unit events carry null, which setupObserver drops: they are observed directly.
        productAddedToCartLiveEvent.observe(this@ProductDetailsActivity) { onProductAddedToCart() }
        // A calling activity already gets a result in onProductAddedToCart and this screen closes.
        // So the cart opens here only when the page was started without a result request.
        showCartLiveEvent.observe(this@ProductDetailsActivity) { if (callingActivity == null) CartNavigator.openCart(this@ProductDetailsActivity) }
        // The checkout URL opens in a web view titled with the current screen title, which is the
        // product title set by the productLiveData observer.
        setupObserver(openWebCheckoutLiveEvent to { WebViewNavigator.openWebViewActivity(this@ProductDetailsActivity, it, title?.toString()) })
        setupObserver(showToastLiveEvent to { (message, type) -> showToast(message, type) })
        signInNeededLiveEvent.observe(this@ProductDetailsActivity) { openSignIn() }
        // Every failure of the product load ends here with the app's default error message;
        // nothing here closes the screen.
        productNotFoundLiveEvent.observe(this@ProductDetailsActivity) { showErrorSnackbar(BelvirexError(getString(co.belvirex.app.R.string.common_error_message_default))) }
    }

    private fun onBlocksState(state: PDPBlockState) {
        // The items are replaced before any notify call, so both full and partial refreshes bind
        // against the new list.
        adapter.items = state.blocks
        // Init means the rows were built anew, so everything is redrawn. Any other payload goes
        // only to the rows it changed.
        if (state.payload == PDPPayload.Init) {
            adapter.notifyDataSetChanged()
        } else {
            // distinct stops a row being notified twice. For example, changedBlocks [2, 5, 2]
            // gives two calls, for 2 and for 5, each carrying the payload so the row can bind
            // partially.
            state.changedBlocks.distinct().forEach { adapter.notifyItemChanged(it, state.payload) }
        }
    }

    /** A caller that asked for a result (search: it then opens the cart) gets RESULT_OK and the screen closes. */
    private fun onProductAddedToCart() {
        if (callingActivity != null) {
            // The request_code extra from the starting intent is passed back unchanged in the
            // result intent.
            setResult(Activity.RESULT_OK, Intent().putExtra("request_code", intent.getSerializableExtra("request_code")))
            finish()
        }
    }

    @Deprecated("The sign-in screen is opened for a result")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for this screen's own sign-in request reaches the view model;
        // cancels and other request codes are ignored.
        if (requestCode == SIGN_IN_REQUEST && resultCode == Activity.RESULT_OK) viewModel.onSignedIn()
    }

    override fun onStateChanged(action: PDPAction) = viewModel.onStateChanged(action)

    override fun openProductDescription(title: String, description: String) =
        ProductDetailsNavigator.openProductDescription(this, title, description)

    override fun openProductFromId(productId: String, selectedVariantId: String?, productViewSource: ProductViewSource) =
        ProductDetailsNavigator.openProductDetails(this, source = productViewSource, variantId = selectedVariantId, productId = productId)

    override fun openProduct(product: Storefront.Product, selectedVariantId: String?, source: ProductViewSource) =
        ProductDetailsNavigator.openProductDetails(this, product, source, selectedVariantId)

    override fun addToCart(items: List<AddToCartItem>) = viewModel.addToCart(items)

    /**
     * SUCCESS shows the success snackbar; every other ToastType shows as an error.
     */
    override fun showToast(message: String, toastType: ToastType) =
        if (toastType == ToastType.SUCCESS) showSuccessSnackbar(message) else showErrorSnackbar(BelvirexError(message))

    override fun openProductsListActivity(collectionId: String, collectionSource: CollectionViewSource) =
        ProductsListNavigator.openProductsListActivity(this, collectionSource, collectionRawId = collectionId)

    override fun openWebViewActivity(title: String?, url: String?) {
        // A null url opens nothing.
        url?.let { WebViewNavigator.openWebViewActivity(this, it, title) }
    }

    override fun openFullImageActivity(url: String?) = ProductDetailsNavigator.openImageActivity(this, url)

    override fun openFullImageSharedActivity(imageView: ImageView, url: String) =
        ProductDetailsNavigator.openImageSharedActivity(this, this, url, imageView)

    override fun changeProductFavorite(isFavorite: Boolean) = viewModel.changeProductFavorite(isFavorite)

    /** Photo search with the shown picture. */
    override fun shopSimilar(imageUrl: String) {
        // Started by class name within this app's package, with the picture's URL as the url
        // extra. If no activity with that name is declared, startActivity throws
        // ActivityNotFoundException.
        startActivity(Intent().setClassName(packageName, PHOTO_SEARCH_ACTIVITY).putExtra("url", imageUrl))
    }

    override fun onCountdownTimerFinished() = viewModel.onCountdownTimerFinished()

    override fun onAddToBagClicked() = viewModel.onAddToBagClicked()

    override fun onNotifyWhenAvailableClicked() = viewModel.onNotifyWhenAvailableClicked()

    override fun onShopPayClicked() = viewModel.onShopPayClicked()

    /** A sister product (same style, another colour) opens on its own page. */
    override fun openColoredProduct(productOptionPosition: Int, productOptionItemPosition: Int) {
        // Only the item position is used. The view model reads its sister list shifted by one, so
        // position 0 and out-of-range positions give null and nothing opens.
        viewModel.sisterProduct(productOptionItemPosition)?.let { ProductDetailsNavigator.openProductDetails(this, it, ProductViewSource.pdp_sister_products) }
    }

    override fun shareProduct(url: String) = share(url)

    /**
     * Passes the product loaded so far, which is null while loading. The result comes back through
     * onActivityResult under SIGN_IN_REQUEST.
     */
    override fun openSignIn() = UserAuthenticationNavigator.openLoginForResult(
        this, SIGN_IN_REQUEST, AccountCreateSource.product_favorited_pdp, viewModel.productLiveData.value
    )

    override fun openInstallmentPaymentDialog() =
        InstallmentPaymentDialogFragment.newInstance().show(supportFragmentManager, InstallmentPaymentDialogFragment::class.java.simpleName)

    /** Back from writing a review: the reviews are read again. */
    override fun onRestart() {
        super.onRestart()
        // Runs on every return to this activity after it was stopped, not only after a review.
        // loadReviews returns early until the product has loaded.
        viewModel.loadReviews()
    }

    /** The shoppers' photos of the product in the feed's gallery. */
    override fun openUGC(productRawId: String) {
        // Nothing opens when the gallery has no URL for this product.
        UGCDataSource.galleryUrl(productRawId)?.let { WebViewNavigator.openWebViewActivity(this, it, title?.toString()) }
    }

    /**
     * Exhaustive over both kinds of ProductVideo: a plain URL goes to the video player, and a
     * YouTube id goes to the YouTube player.
     */
    override fun openProductVideo(productVideo: ProductVideo) = when (productVideo) {
        is ProductVideo.Url -> ProductDetailsNavigator.openVideoPlayerActivity(this, productVideo.url)
        is ProductVideo.Youtube -> ProductDetailsNavigator.openYoutubePlayerActivity(this, productVideo.videoId)
    }

    override fun openReviews(productWithReviews: ProductWithReview) = ProductDetailsNavigator.openReviews(this, productWithReviews)

    override fun openWriteReview(rating: Float) {
        // Nothing opens until the product has loaded.
        viewModel.productLiveData.value?.let { ProductDetailsNavigator.openWriteReview(this, rating, it) }
    }

    private companion object {
        /**
         * Matched in onActivityResult to tell the sign-in result apart from other results.
         */
        const val SIGN_IN_REQUEST = 7301
        const val PHOTO_SEARCH_ACTIVITY = "co.belvirex.app.search.modules.photosearch.PhotoSearchActivity"
    }
}
