/*
 * Runs the product search screen: a search bar, a paged results list, pill rows of recommended
 * searches and collections, and entry points to barcode and photo search. The view model holds the
 * state; the activity observes its LiveData values and redraws views, and passes user actions back
 * to the view model or to the navigators. In onCreate the adapter is built first, then views are
 * wired, then observers are registered. Two screens report back through onActivityResult: the
 * barcode scanner under request code 1056 and product details under request code 42.
 */
package co.belvirex.app.search.modules.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import co.belvirex.app.R as BaseR
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.search.databinding.ActivitySearchBinding
import co.belvirex.app.search.modules.barcodeScanner.BarcodeScannerActivity
import co.belvirex.app.search.modules.photosearch.PhotoSearchActivity
import co.belvirex.app.search.utils.adapters.ProductSearchAdapter
import co.belvirex.app.search.utils.pokos.ProductSearchItem
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.commonandroid.extensions.recyclerview.endOfListReachedListener
import co.belvirex.commonandroid.extensions.strings.getAsColor
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commonui.extensions.activity.hideKeyboard
import co.belvirex.commonui.listeners.InlineSelectorPillListener
import co.belvirex.commonui.viewitems.InlineSelectorPillViewItem
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.utilities.extensions.kotlin.strings.capitalizeWords
import com.bumptech.glide.Glide
import com.belvirex.tracker.events.CollectionViewSource

/**
 * Acts as the product click listener handed to the adapter, and as the pill listener for the
 * search recommendations row; the collections row gets its own listener.
 */
class SearchActivity : BaseToolbarActivity(), ItemsClickListener,
    InlineSelectorPillListener {

    /**
     * Lazy, so the provider is only asked on first use; the instance is scoped to this activity
     * and kept across configuration changes.
     */
    private val viewModel: SearchViewModel by lazy {
        ViewModelProvider(this).get(SearchViewModel::class.java)
    }

    private lateinit var binding: ActivitySearchBinding

    /**
     * Built in onCreate, so it is null only before that; every use goes through a safe call.
     */
    private var adapter: ProductSearchAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater).apply {
            // Created before setupView, which attaches it to the RecyclerView and seeds it.
            adapter = ProductSearchAdapter(glide = Glide.with(this@SearchActivity), listeners = this@SearchActivity)
        }
        setContentView(binding.root)
        setupView()
        setupRecyclerViewScrollBottomTrigger()
        // Registered last because observers may fire at once with values the view model already
        // holds, and they touch views set up above.
        registerObservers()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // returned from product details
                42 -> {
                    CartNavigator.openCart(this)
                }

                // Matches startBarcodeScanner; a result without a "scannedCode" extra does
                // nothing.
                1056 -> {
                    data?.getStringExtra("scannedCode")?.let {
                        viewModel.barcodeCaptured(it)
                    }
                }
            }
        }
    }

    override fun onHomeClicked() {
        // Lets any shared-element exit transition run before the activity finishes.
        supportFinishAfterTransition()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Applies the "search_query" extra of the newly delivered intent, the same way as on first
        // launch.
        setInitialSearch(intent)
    }

    private fun registerObservers() {
        setupObserver(viewModel.productsLiveData to ::productsObserver)
        setupObserver(viewModel.progressLiveData to ::progressObserver)
        setupObserver(viewModel.showBarcodeScannerLiveData to ::showBarcodeScannerObserver)
        // The visibility values are bound straight to each view's setVisible.
        setupObserver(
            viewModel.showSearchRecommendationsLiveData to binding.searchRecommendationsView::setVisible
        )
        setupObserver(
            viewModel.showCollectionsRecommendationsLiveData to binding.collectionsRecommendationsView::setVisible
        )
        setupObserver(viewModel.searchRecommendationsTypeLiveData to ::searchRecommendationsTypeObserver)
        setupObserver(viewModel.searchRecommendationsLiveData to ::searchRecommendationsViewObserver)
        setupObserver(
            viewModel.collectionsRecommendationsLiveData to ::collectionRecommendationsViewObserver
        )
        setupObserver(viewModel.showPhotoSearchLiveData to ::showPhotoSearchObserver)
        setupObserver(viewModel.clearSearchLiveData to ::showClearSearchObserver)
    }

    private fun setupView() {
        binding.apply {
            // toolbar
            setupToolbar(toolbar, getString(BaseR.string.search_products).capitalizeWords())
            cartIconView.setSafeOnClickListener { CartNavigator.openCart(this@SearchActivity) }

            // products list
            searchProductsRecyclerView.adapter = adapter
            barcodeScannerLayout.setSafeOnClickListener { startBarcodeScanner() }
            photoSearchLayout.setSafeOnClickListener { openPhotoSearch() }

            // inline pill filters recommendations
            searchRecommendationsView.init(this@SearchActivity)

            // when search fails
            searchEmptyStateView.gone()

            // Seeds the list with products the view model already holds, for example after a
            // rotation, before the observers are attached; a null value shows an empty list.
            adapter?.setProducts(viewModel.productsLiveData.value ?: emptyList())
        }
        setupCollectionsRecommendationsView()
        setupSearchBar()
    }

    private fun setupCollectionsRecommendationsView() {
        // Collection pills open a product list for the collection at the clicked index, while
        // search pills fill the search bar in onInlineSelectorPillClicked.
        binding.collectionsRecommendationsView.init(object : InlineSelectorPillListener {
            override fun onInlineSelectorPillClicked(pillText: String, index: Int) {
                hideKeyboard()
                ProductsListNavigator.openProductsListActivity(
                    context = this@SearchActivity,
                    source = CollectionViewSource.advanced_search,
                    collection = viewModel.getCollectionAtIndex(index)
                )
            }
        })
    }

    private fun setupSearchBar() {
        binding.searchBar.apply {
            // Both the keyboard search button and the search icon lead to openSearchResults; the
            // clear icon removes the selected recommendation.
            setup(
                onSearchChanged = viewModel::onTextChanged,
                onKeyboardSearchButtonClicked = ::openSearchResults,
                onSearchIconClicked = ::openSearchResults,
                onClearSearchIconClicked = viewModel::removeSelectedRecommendation
            )
        }
        // Called after setup so the bar's callbacks are in place before an initial query is
        // written into it.
        setInitialSearch(intent)
    }

    private fun setInitialSearch(intent: Intent?) {
        val searchQuery = intent?.getStringExtra("search_query")
        // With no query, recommended searches are loaded and the bar takes focus; with a query,
        // the text goes into the bar instead.
        if (searchQuery == null) {
            viewModel.setupRecommendedSearches()
            binding.searchBar.requestFocus()
        } else {
            binding.searchBar.text = searchQuery
        }
    }

    private fun setupRecyclerViewScrollBottomTrigger() {
        (binding.searchProductsRecyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
            binding.searchProductsRecyclerView.endOfListReachedListener(
                layoutManager,
                viewModel::onEndOfListReached
            )
        }
    }

    private fun startBarcodeScanner() {
        val intent = Intent(this, BarcodeScannerActivity::class.java)
        startActivityForResult(intent, 1056)
        // Replaces the default activity transition with a fade.
        overridePendingTransition(BaseR.anim.fade_in, BaseR.anim.fade_out)
    }

    private fun openPhotoSearch() {
        startActivity(Intent(baseContext, PhotoSearchActivity::class.java))
    }

    private fun openSearchResults() {
        // When the view model says so, its search state is cleared and the current bar text is
        // sent to a separate product list screen; otherwise the view model runs the search on this
        // screen.
        if (viewModel.showProductsList()) {
            viewModel.clearSearch()
            ProductsListNavigator.openProductsListActivity(
                context = this,
                source = CollectionViewSource.advanced_search,
                searchQuery = binding.searchBar.text
            )
        } else {
            viewModel.onKeyboardSearchButtonClicked()
        }
    }

    private fun progressObserver(progress: Boolean) {
        binding.progressIndicator.setVisible(progress)
    }

    private fun productsObserver(products: List<ProductSearchItem>?) {
        // A null value leaves the current list and empty state unchanged.
        products ?: return

        if (products.isNotEmpty()) {
            binding.searchEmptyStateView.gone()

            binding.searchProductsRecyclerView.apply {
                visible()
                // Drops cached item views before the new list is bound.
                recycledViewPool.clear()
            }

            adapter?.setProducts(products)
        } else {
            // On an empty result, the list and title are hidden and the empty state is shown.
            binding.searchProductsRecyclerView.gone()
            binding.searchEmptyStateView.visible()
            binding.titleTextView.gone()
        }
    }

    private fun showBarcodeScannerObserver(showBarcode: Boolean?) {
        // A null value counts as false, so the layout is hidden.
        binding.barcodeScannerLayout.setVisible(showBarcode == true)
    }

    private fun showPhotoSearchObserver(showPhotoSearch: Boolean?) {
        binding.photoSearchLayout.setVisible(showPhotoSearch == true)
    }

    private fun showClearSearchObserver(showClearSearch: Boolean) {
        binding.searchBar.showClearSearch(showClearSearch)
    }

    private fun searchRecommendationsTypeObserver(textResource: Int) {
        // The value is a string resource id, resolved here into the row title.
        binding.searchRecommendationsView.setTitle(resources.getString(textResource))
    }

    private fun searchRecommendationsViewObserver(items: List<String>) {
        // Each recommended string becomes one pill; if no merchant accent is configured, both
        // colours are null.
        binding.searchRecommendationsView.setPills(items.map {
            InlineSelectorPillViewItem(
                pillText = it,
                textColor = BelvirexConfiguration.merchantThemeAccent?.getAsColor(),
                strokeColor = BelvirexConfiguration.merchantThemeAccent?.getAsColor()
            )
        })
    }

    /**
     * Each collection becomes a pill showing its display title; the pill's index is what
     * getCollectionAtIndex later receives.
     */
    private fun collectionRecommendationsViewObserver(items: List<BelvirexCollection>) {
        binding.collectionsRecommendationsView.apply {
            setPills(items.map {
                InlineSelectorPillViewItem(
                    pillText = it.displayTitle,
                    textColor = BelvirexConfiguration.merchantThemeAccent?.getAsColor(),
                    strokeColor = BelvirexConfiguration.merchantThemeAccent?.getAsColor()
                )
            })
            // The title is set again each time new items arrive.
            setTitle(this@SearchActivity.resources.getString(BaseR.string.collections_title))
        }
    }

    override fun onProductClicked(productWithIntentParams: ProductWithIntentParams) {
        // Hides the keyboard, logs the selection with the search type taken from the product's
        // source, and then opens product details for a result.
        hideKeyboard()
        AnalyticsHelper.newInstance().logProductSelectedAfterSearch(
            product = productWithIntentParams.product,
            searchType = productWithIntentParams.searchTypeFromProductSource
        )

        ProductDetailsNavigator.openProductDetailsForResult(
            activity = this,
            source = productWithIntentParams.source,
            requestCode = 42,
            product = productWithIntentParams.product,
            collectionRawId = productWithIntentParams.collectionRawId,
            collectionTitle = productWithIntentParams.collectionTitle,
            isFromPlusSizeCollection = productWithIntentParams.isPlusSize
        )
    }

    override fun onInlineSelectorPillClicked(pillText: String, index: Int) {
        hideKeyboard()
        // Set before the text is written, so the flag is already in place if writing to the bar
        // reaches the view model's text handler.
        viewModel.setToUserRequest(true)
        binding.searchBar.text = pillText
    }
}
