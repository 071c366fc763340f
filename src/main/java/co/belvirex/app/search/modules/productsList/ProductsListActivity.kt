/*
 * Shows a two-column grid of products for either a collection or a search term. The screen only
 * draws what the view model publishes and sends every user action back to it. onCreate reads the
 * intent extras, builds the adapter and the action bar, subscribes to the view model's streams and
 * only then starts the view model. Sort options are cached here from live data so that the sort
 * dialog can open on tap. Filters, favourites, wishlist changes and sign-in results all go through
 * the view model, which answers with new list data or one-shot events.
 */
package co.belvirex.app.search.modules.productsList

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R as BaseR
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.search.databinding.ActivityProductsListBinding
import co.belvirex.app.search.modules.filters.FilterDialog
import co.belvirex.app.search.modules.filters.FilterDialogBottomSheet
import co.belvirex.app.search.utils.pokos.FilterDialogData
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapters.ProductsListAdapter
import co.belvirex.app.utils.helpers.SESSION_REQUIRED_FAVS_REQUEST_CODE
import co.belvirex.app.utils.helpers.sessionRequiredFavsAction
import co.belvirex.app.utils.listeners.CountdownTimerListener
import co.belvirex.app.utils.listeners.FavoriteProductListener
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.listeners.ScrollBottomListener
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.navigation.WishlistNavigator
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.app.utils.pokos.ProductsListFavoriteSettingsData
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.getViewModel
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.utilities.enums.AddressableActivities
import co.belvirex.app.modules.quickadd.QuickAddDialogFragment
import com.belvirex.tracker.events.AccountCreateSource
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront

/**
 * Size in pixels that a single scroll step must pass before the action bar hides or comes back.
 */
const val SCROLL_DELTA = 40

/**
 * The products of a collection (given as the collection, its Shopify id or its handle) or of a
 * search term, in a two-column grid that loads the next page at its end; sort, filters, favourites,
 * quick add and the cart badge. Opened through ProductsListNavigator.
 */
class ProductsListActivity : BaseToolbarActivity(), ItemsClickListener, ScrollBottomListener,
    FavoriteProductListener, CountdownTimerListener {

    /**
     * Both are set in onCreate before any observer is registered; reading either earlier throws.
     */
    private lateinit var binding: ActivityProductsListBinding
    private lateinit var adapter: ProductsListAdapter

    /**
     * First touched in registerObservers, after the views exist.
     */
    private val viewModel: ProductsListViewModel by lazy { getViewModel() }

    /**
     * Holds only a collection object passed in the intent; it stays null when the screen was
     * opened by id, handle or search term.
     */
    private var collection: BelvirexCollection? = null
    private var searchQuery: String? = null
    /**
     * Mirrors the latest sortOptionsLiveData value and stays empty until the view model publishes
     * one.
     */
    private var sortOptions: List<BaseSortOption> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductsListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Read before setupView because the adapter takes the collection and picks its tracking
        // source from whether a query is present.
        collection = intent.getParcelableExtra("collection")
        searchQuery = intent.getStringExtra("search_query")
        setupView()
        registerObservers()
        // When a wishlist picker reports a change, favourites are reloaded so that the grid's
        // favourite state catches up.
        supportFragmentManager.setFragmentResultListener(WishlistNavigator.WISHLIST_CHANGED, this) { _, _ -> viewModel.refreshFavorites() }

        // The extra keys must match the ones the opener writes; the source cast gives null when
        // that extra is missing or of another type.
        viewModel.onCreate(
            collectionRawId = intent.getStringExtra("collection_shopify_id"),
            collectionHandle = intent.getStringExtra("collectionHandle"),
            collection = collection,
            source = intent.getSerializableExtra("source") as? CollectionViewSource,
            searchQuery = searchQuery
        )
    }

    private fun setupView() {
        setupToolbar(binding.productListToolbar)
        // A null or empty query tags product views as coming from the collections page, while a
        // query such as "boots" tags them as search text. Quick add stays off whenever any link in
        // the configuration chain is null.
        adapter = ProductsListAdapter(
            glideManager = Glide.with(this),
            itemsClickListener = this,
            source = if (searchQuery.isNullOrEmpty()) ProductViewSource.collections_page else ProductViewSource.search_text,
            scrollBottomListener = this,
            showQuickAdd = BelvirexConfiguration.app?.settings?.themeOptions?.isQuickAddProductEnabled ?: false,
            favoriteProductListener = this,
            collection = collection,
            countdownTimerListener = this
        )
        binding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        binding.recyclerView.adapter = adapter
        // The sort and filter bar steps aside while the grid scrolls down and comes back on the way up.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // A dy of 41 hides the bar, -41 shows it, and anything from -40 to 40 leaves it as
                // it is.
                if (dy > SCROLL_DELTA) binding.actionsCard.setVisible(false)
                if (dy < -SCROLL_DELTA) binding.actionsCard.setVisible(true)
            }
        })
        binding.sortByTextView.setSafeOnClickListener { showSortSelector() }
        // Hidden at start; it appears only when showFiltersButtonLiveData turns it on.
        binding.filterBy.setVisible(false)
        binding.filterBy.setSafeOnClickListener { viewModel.showFilters() }
        binding.cartIconView.setSafeOnClickListener { CartNavigator.openCart(this) }
        binding.searchBar.setup(clickListener = { openSearch() })
    }

    private fun registerObservers() {
        with(viewModel) {
            // Each pair ties one view model stream to the handler that draws it.
            setupObserver(titleLiveData to ::showTitle)
            setupObserver(searchBarLiveData to ::showSearchBar)
            setupObserver(productsLiveData to ::showProducts)
            setupObserver(progressLiveData to ::showProgress)
            // The options are only stored here; showSortSelector reads them when the sort text is
            // tapped.
            setupObserver(sortOptionsLiveData to ::keepSortOptions)
            setupObserver(showSortButtonLiveData to binding.sortByTextView::setVisible)
            setupObserver(showFiltersButtonLiveData to binding.filterBy::setVisible)
            // Lets the view model hide the filter button again, apart from
            // showFiltersButtonLiveData.
            setupObserver(hideFiltersSingleEvent to { _: Unit -> binding.filterBy.setVisible(false) })
            setupObserver(showFiltersDialogSingleEvent to ::showFiltersDialog)
            setupObserver(favoriteDataSingleLiveEvent to ::showFavoriteSettings)
            setupObserver(noSessionSingleLiveEvent to ::showSignInPrompt)
            setupObserver(updateWishlistErrorLiveEvent to ::showMessage)
            setupObserver(genericErrorLiveData to ::showError)
            setupObserver(showProductDetailsLiveEvent to ::openProductDetails)
            setupObserver(productsCountLiveData to binding.cartIconView::updateProductsCount)
            // Both wishlist events open the same picker and differ only in the remove flag.
            setupObserver(showAddToWishlistDialogSingleEvent to { openWishlistSelector(it.product, it.productVariantId, remove = false) })
            setupObserver(showRemoveFromWishlistDialogSingleEvent to { openWishlistSelector(it.product, it.productVariantId, remove = true) })
        }
    }

    private fun showTitle(title: String) {
        this.title = title
    }

    private fun showSearchBar(query: String) {
        binding.searchBar.setVisible(true)
        binding.searchBar.text = query
    }

    private fun showProducts(products: List<ProductWithVariant>) {
        adapter.products = products
        val empty = products.isEmpty()
        // An empty result shows the search error view when a query exists and the collection error
        // view otherwise, so exactly one appears; a non-empty list hides both.
        binding.errorStateSearch.setVisible(empty && !searchQuery.isNullOrEmpty())
        binding.errorState.setVisible(empty && searchQuery.isNullOrEmpty())
        // Both views are reset to the empty-collection text on every list update, which also
        // replaces any message that showError set earlier.
        binding.errorState.setMessage(BaseR.string.collection_empty)
        binding.errorStateSearch.setMessage(BaseR.string.collection_empty)
    }

    /** The list picker for a product's variant: the given one, else the first saved one (removing) or the first. */
    private fun openWishlistSelector(product: Storefront.Product, productVariantId: String?, remove: Boolean) {
        val variantIds = product.getVariantsObjects().map { RawIdHelper.rawId(it) }
        // With variants A and B where only B is saved, removing picks B and adding picks A. A
        // product with no variants, or with none saved when removing, opens nothing.
        val variantId = productVariantId ?: variantIds.firstOrNull { !remove || WishlistRepository.isProductInAnyList(it) } ?: return
        WishlistNavigator.showWishlistSelector(supportFragmentManager, product, variantId, remove)
    }

    private fun showProgress(loading: Boolean) = binding.progressIndicator.setVisible(loading)

    private fun keepSortOptions(options: List<BaseSortOption>) {
        sortOptions = options
    }

    private fun showSortSelector() {
        // Taps made before the view model has published any options are ignored.
        if (sortOptions.isEmpty()) return
        SortSelectorDialog(sortOptions).show(supportFragmentManager, SortSelectorDialog.TAG)
    }

    private fun showFiltersDialog(data: FilterDialogData) {
        // Collection filters open a dialog and search filters open a bottom sheet; both report
        // back through applyFilters.
        when (data) {
            is FilterDialogData.Collection -> FilterDialog(this, viewModel::applyFilters, data).show()
            is FilterDialogData.Search -> FilterDialogBottomSheet(viewModel::applyFilters).let { sheet ->
                sheet.show(supportFragmentManager, FILTERS_TAG)
                // Runs the show transaction now so that the sheet is added before its categories
                // are set.
                supportFragmentManager.executePendingTransactions()
                sheet.updateFilterCategories(data)
            }
        }
    }

    private fun showFavoriteSettings(data: ProductsListFavoriteSettingsData) {
        adapter.productsListFavoriteSettingsData = data
        // Every row is redrawn because the settings apply to all cards, not to a single position.
        adapter.notifyDataSetChanged()
    }

    private fun showSignInPrompt(messageAndProduct: Pair<String, Storefront.Product>) {
        val signIn = BelvirexConfiguration.sessionRequiredFavsAction(
            this, AccountCreateSource.product_favorited_search, messageAndProduct.second
        )
        // OK runs the sign-in action built above; cancel only closes the prompt.
        AlertDialog.Builder(this)
            .setMessage(messageAndProduct.first)
            .setPositiveButton(android.R.string.ok) { _, _ -> signIn() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
        adapter.notifyDataSetChanged()
    }

    private fun showMessage(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    /**
     * Takes a string resource id. The collection error view is used even on search screens, and
     * the next product list update resets its text.
     */
    private fun showError(message: Int) {
        binding.errorState.setMessage(message)
        binding.errorState.setVisible(true)
    }

    private fun openProductDetails(params: ProductWithIntentParams) {
        // Collection id and title are null when the product was not opened from a collection.
        ProductDetailsNavigator.openProductDetails(
            context = this,
            product = params.product,
            source = params.source,
            variantId = params.variantRawId,
            collectionRawId = params.collection?.id,
            collectionTitle = params.collection?.displayTitle
        )
    }

    private fun openSearch() {
        // The current bar text is sent under "search_query", the same key this screen reads in
        // onCreate.
        startActivity(AddressableActivities.SEARCH_ACTIVITY.getIntentFor(packageName).apply {
            putExtra("search_query", binding.searchBar.text)
        })
    }

    override fun onProductClicked(productWithIntentParams: ProductWithIntentParams) {
        viewModel.onProductClicked(productWithIntentParams)
    }

    override fun onQuickAddClicked(product: Storefront.Product, collection: BelvirexCollection?) {
        // The cart source is search_quick_add on collection pages and search pages alike.
        QuickAddDialogFragment.newInstance(product, collection, CartAddSource.search_quick_add)
            .show(supportFragmentManager, QuickAddDialogFragment.TAG)
    }

    /**
     * Raised by the adapter when the grid reaches its end; the view model is told to go on from
     * there.
     */
    override fun onBottomReached() {
        viewModel.onListBottomReached()
    }

    override fun onFavoriteClicked(isFavorite: Boolean, product: Storefront.Product) {
        viewModel.onFavoriteClicked(isFavorite, product)
    }

    /**
     * A product whose countdown has ended is handed to the view model as launched.
     */
    override fun onCountdownTimerFinished(product: Storefront.Product) {
        viewModel.onProductLaunched(product)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the session-required favourites flow counts as a log-in; a
        // cancelled one changes nothing.
        if (requestCode == SESSION_REQUIRED_FAVS_REQUEST_CODE && resultCode == RESULT_OK) viewModel.onLogIn()
    }

    private companion object {
        /**
         * Fragment tag for the search filter bottom sheet.
         */
        const val FILTERS_TAG = "FilterDialogBottomSheet"
    }
}
