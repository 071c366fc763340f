/*
 * Shows the results of a photo-based product search: the searched image with tappable markers laid
 * over it, a popup for each marker, a sortable product grid and paging on scroll. The activity
 * reads a PhotoSearchData from the intent, passes it to PhotoSearchResultsViewModel, then builds
 * the layout and subscribes to the view model's LiveData, so the view model drives loading,
 * visibility, sorting, popups and navigation. Marker and popup positions are fractions of the
 * anchors layout, so they are built in a posted block that runs after layout, and popup setup
 * waits a further delay. Marker taps, product clicks, favorites, sort choices and scrolling all go
 * to the view model; only quick add opens its dialog directly.
 */
package co.belvirex.app.search.modules.photosearch

import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.RelativeLayout

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import co.belvirex.app.R
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.modules.quickadd.QuickAddDialogFragment
import co.belvirex.app.search.databinding.ActivityPhotoSearchResultsBinding
import co.belvirex.app.search.databinding.ViewPhotoSearchEmbeddedPopupBinding
import co.belvirex.app.search.modules.photosearch.viewobjects.DotMarker
import co.belvirex.app.search.utils.pokos.NotifyAdapterChanged
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapters.ProductsListAdapter
import co.belvirex.app.utils.customviews.EmbeddedPopup
import co.belvirex.app.utils.customviews.ProductMarkerView
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.listeners.FavoriteProductListener
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.pokos.ProductsListFavoriteSettingsData
import co.belvirex.app.utils.sealeds.PhotoSearchData
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commonandroid.extensions.onScrolled
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.helpers.DimensionHelper
import co.belvirex.commonui.adapters.sort.SortAdapter
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.sort.BaseSortOption

import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.AccountCreateSource
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.ProductViewSource

class PhotoSearchResultsActivity : BaseModalActivity() {

    /**
     * Assigned in onCreate before setupView and setupObservers, which both read it.
     */
    private lateinit var binding: ActivityPhotoSearchResultsBinding
    /**
     * Stays null until the first sort options arrive, so a selected index that comes earlier is
     * ignored.
     */
    private var sortAdapter: SortAdapter? = null

    /**
     * Sixty dp in pixels; for example, at density 2 this is 120 px, and markerSizeHalf is 60.
     */
    private val markerSize by lazy { DimensionHelper.convertDpToPixel(60f, baseContext).toInt() }
    /**
     * Integer division, so an odd marker size drops the remainder when centering.
     */
    private val markerSizeHalf by lazy { markerSize / 2 }
    /**
     * First read in setupView, when the grid is given its adapter.
     */
    private val adapter by lazy { inflateCollectionsAdapter() }
    /**
     * Scoped to this activity, so the same view model outlives a configuration change, and
     * setPhotoSearchData runs again on the recreated activity.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(PhotoSearchResultsViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before setContentView, so a missing or wrong extra throws before any view is built.
        getExtras()

        binding = ActivityPhotoSearchResultsBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }

        supportActionBar?.setDisplayShowTitleEnabled(false)

        setupView()
        setupObservers()
    }

    /**
     * Does not call super; the view model decides, and goBackScreenObserver performs the real back
     * navigation.
     */
    override fun onBackPressed() {
        viewModel.onBackPressed()
    }

    private fun getExtras() {
        // A missing extra, or one of another type, fails the safe cast and becomes an
        // IllegalArgumentException.
        val photoSearchData =
            intent.getParcelableExtra<Parcelable>("photoSearchData")
                    as? PhotoSearchData
                ?: throw IllegalArgumentException("You should inform a PhotoSearchData object.")

        viewModel.setPhotoSearchData(photoSearchData)
    }

    /**
     * Every observer touches binding or an adapter, so this must run after the binding is
     * inflated.
     */
    private fun setupObservers() {
        viewModel.apply {
            setupSingleEventObserver(closeScreenLiveData to ::closeScreenObserver)
            setupSingleEventObserver(goBackScreenLiveData to ::goBackScreenObserver)

            setupObserver(productsDotsLiveData to ::productsDotsObserver)
            setupObserver(targetImageUriLiveData to ::targetUriImageObserver)
            setupObserver(targetImageUrlLiveData to ::targetImageUrlObserver)
            setupObserver(loadedProductsLiveData to ::loadedProductsObserver)
            setupObserver(loadingLiveData to ::loadingObserver)
            setupObserver(showProductsLiveData to ::showProductsObserver)
            setupObserver(notifyAdapterChangedLiveData to ::notifyAdapterChangedObserver)
            setupObserver(sortOptionsLiveData to ::sortOptionsObserver)
            setupObserver(showProductDetailsLiveEvent to ::showProductDetailsObserver)
            setupObserver(favoriteDataSingleLiveEvent to ::favoriteDataSingleObserver)
            setupObserver(noSessionSingleLiveEvent to ::noSessionObserver)
            setupObserver(showPopupDotMarkerLiveData to ::showPopupDotMarkerObserver)
            setupObserver(updateWishlistErrorLiveEvent to ::updateWishlistErrorObserver)
            setupObserver(sortSelectedIndexLiveData to ::sortSelectIndexObserver)
        }
    }

    private fun sortSelectIndexObserver(position: Int) {
        sortAdapter?.setSelectedIndex(position)
    }

    private fun updateWishlistErrorObserver(message: String) {
        DialogHelper.showErrorDialog(this, message)
    }

    /**
     * The first value is passed to the session-required dialog together with the product that was
     * favorited.
     */
    private fun noSessionObserver(
        data: Pair<String, Storefront.Product>
    ) {
        DialogHelper.showSessionRequiredToTrackFavsAlertDialog(
            this,
            data.first,
            AccountCreateSource.product_favorited_search,
            data.second,
        )
    }

    private fun showProductDetailsObserver(productWithIntentParams: ProductWithIntentParams) {
        // The same value, 1057, is used both as the request code and as requestCodeKey.
        ProductDetailsNavigator.openProductDetailsForResult(
            activity = this,
            source = productWithIntentParams.source,
            requestCode = 1057,
            product = productWithIntentParams.product,
            collectionRawId = productWithIntentParams.collectionRawId,
            collectionTitle = productWithIntentParams.collectionTitle,
            requestCodeKey = 1057,
            isFromPlusSizeCollection = productWithIntentParams.isPlusSize,
        )
    }

    private fun notifyAdapterChangedObserver(item: NotifyAdapterChanged?) {
        // A null item, or any other NotifyAdapterChanged subtype, leaves the adapter untouched.
        when (item) {
            is NotifyAdapterChanged.RangeChanged -> {
                // For example, initialPosition 20 and count 10 refresh rows 20 through 29.
                adapter.notifyItemRangeChanged(item.initialPosition, item.count)
            }
            is NotifyAdapterChanged.DataSetChanged -> {
                adapter.notifyDataSetChanged()
            }
            else -> {
            }
        }
    }

    private fun loadingObserver(loading: Boolean) {
        binding.progressIndicator.setVisible(loading)
    }

    private fun showProductsObserver(show: Boolean) {
        binding.productsRecyclerView.setVisible(show)
    }

    private fun loadedProductsObserver(products: List<ProductWithVariant>) {
        adapter.products = products
    }

    /**
     * A local Uri is loaded with Glide, while a remote URL goes through setUrlWithOwner in
     * targetImageUrlObserver.
     */
    private fun targetUriImageObserver(uri: Uri) {
        binding.photoImageView.apply {
            Glide.with(this@PhotoSearchResultsActivity).load(uri).into(this)
        }
    }

    private fun targetImageUrlObserver(url: String) {
        binding.photoImageView.apply { setUrlWithOwner(this@PhotoSearchResultsActivity, url) }
    }

    /**
     * centerCoordinate holds fractions of the anchors layout size; with a 1000 x 800 layout and
     * (0.25, 0.5) the center is (250, 400), truncated by toInt. Before layout, the width and
     * height are 0, so every point maps to (0, 0).
     */
    private fun getRelativeCenter(dot: DotMarker): Point {
        with(binding.anchorsLayout) {
            return Point(
                (width * dot.centerCoordinate.first).toInt(),
                (height * dot.centerCoordinate.second).toInt(),
            )
        }
    }

    private fun productsDotsObserver(listPoints: List<DotMarker>) {
        // Posted so that the anchors layout has its measured size. Clearing it first drops the
        // markers and popups from any earlier list.
        binding.anchorsLayout.post {
            binding.anchorsLayout.removeAllViews()
            // The list index is what onPointClicked receives, so it must match the order the view
            // model holds.
            listPoints.forEachIndexed { index, dot ->
                inflateDotMarker(dot, index)
            }
        }
    }

    private fun inflateDotMarker(dotMarker: DotMarker, index: Int) {
        ProductMarkerView(baseContext).apply {
            // Adding the view without params gives it RelativeLayout.LayoutParams from the parent,
            // which the cast below relies on.
            binding.anchorsLayout.addView(this, 0)
            this.layoutParams = (this.layoutParams as RelativeLayout.LayoutParams).apply {
                getRelativeCenter(dotMarker).let {
                    // Top-left margins that center the marker; a center of (250, 400) with
                    // half-size 60 gives margins of (190, 340).
                    setMargins(it.x - markerSizeHalf, it.y - markerSizeHalf, 0, 0)
                }
                width = markerSize
                height = markerSize
            }
            setSafeOnClickListener { viewModel.onPointClicked(index) }
            // Lifts the marker above the popups, which are also inserted at index 0.
            bringToFront()
            startAnimation()
        }
        // Every marker gets its own popup, found later through a tag built from the dot id.
        createEmbeddedPopup(dotMarker)
    }

    private fun createEmbeddedPopup(dotMarker: DotMarker) {
        val embeddedPopup = EmbeddedPopup(baseContext).apply {
            // Copies the layout params of the template popup in the layout.
            layoutParams = binding.popup.layoutParams
            tag = getPopupTag(dotMarker)
        }
        binding.anchorsLayout.addView(embeddedPopup, 0)
        configPopup(embeddedPopup, dotMarker)
    }

    private fun configPopup(embeddedPopup: EmbeddedPopup, dot: DotMarker) {
        // Popup setup runs DEFAULT_DELAY ms after the marker is created, using the layout size and
        // the marker center at that moment.
        binding.root.postDelayed({
            embeddedPopup.setup(
                parentWidth = binding.anchorsLayout.width,
                parentHeight = binding.anchorsLayout.height,
                center = getRelativeCenter(dot),
                markerSizeHalf = markerSizeHalf,
                content = makeEmbeddedPopupContent(dot.title)
            )
        }, DEFAULT_DELAY)
    }

    /**
     * Each pair holds a dot and whether its popup should be shown (true) or hidden (false).
     */
    private fun showPopupDotMarkerObserver(showData: List<Pair<DotMarker, Boolean>>) {
        showData.forEach {
            // A popup not found yet (still being created after a posted layout) is skipped; later
            // entries in the list are still shown or hidden.
            val popup = binding.root.findViewWithTag<EmbeddedPopup>(getPopupTag(it.first)) ?: return@forEach
            if (it.second) {
                popup.show()
            } else {
                popup.hide()
            }
        }
    }

    /**
     * Dots sharing an id get the same tag, and findViewWithTag returns only one of their popups.
     */
    private fun getPopupTag(dot: DotMarker): String {
        return "${POPUP_TAG_PREFIX}${dot.id}"
    }

    private fun makeEmbeddedPopupContent(productTitle: String): View {
        // Inflated with the container as the parent for layout params, but not attached; the popup
        // takes the root view.
        val popupContentBinding = ViewPhotoSearchEmbeddedPopupBinding.inflate(
            layoutInflater,
            binding.container,
            false
        )

        with (popupContentBinding) {
            titleTextView.text = productTitle
            return root
        }
    }

    private fun setupView() {
        binding.apply {
            closeImageView.setSafeOnClickListener { viewModel.onCloseClicked() }
            // Replacing the image goes through the same view-model path as the back button.
            replaceImageLayout.setSafeOnClickListener { viewModel.onBackPressed() }
            productsRecyclerView.adapter = adapter
            setupRecyclerViewScrollBottomTrigger()
        }
    }

    private fun sortOptionsObserver(sortOptions: List<BaseSortOption>) {
        // A new adapter is built on each list of options; the selected position is restored only
        // through sortSelectedIndexLiveData.
        sortAdapter = SortAdapter(
            this,
            viewModel::onSortOptionSelected,
            sortOptions,
        )
        binding.sortSpinner.adapter = sortAdapter
    }

    private fun closeScreenObserver() {
        finish()
        // Applied after finish so that this exit uses the top slide animations.
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top)
    }

    private fun  goBackScreenObserver() {
        // Finishes this screen through the normal back handling, then opens a new photo search
        // screen.
        super.onBackPressed()
        Intent(this, PhotoSearchActivity::class.java).also {
            startActivity(it)
        }
    }

    private fun setupRecyclerViewScrollBottomTrigger() {
        // Returns without a scroll trigger only when there is no layout manager; a layout manager
        // of another type fails the cast and throws.
        val layoutManager =
            binding.productsRecyclerView.layoutManager as GridLayoutManager? ?: return

        // Lets the view model load more products once the grid nears its end
        binding.containerScrollView.onScrolled { _, _ ->
            viewModel.onScrolled(layoutManager.itemCount, layoutManager.findLastVisibleItemPosition())
        }
    }

    /**
     * Passes favorite settings straight to the adapter.
     */
    private fun favoriteDataSingleObserver(data: ProductsListFavoriteSettingsData) {
        adapter.productsListFavoriteSettingsData = data
    }

    private fun inflateCollectionsAdapter(): ProductsListAdapter {
        // The product-view source comes from the "source" extra and falls back to
        // search_image_shop_similar when that extra is missing or of another type. Quick add stays
        // off when the app configuration or its theme options are absent.
        return ProductsListAdapter(
            Glide.with(this),
            object : ItemsClickListener {
                override fun onProductClicked(productWithIntentParams: ProductWithIntentParams) {
                    viewModel.onProductClicked(productWithIntentParams)
                }

                override fun onQuickAddClicked(
                    product: Storefront.Product,
                    collection: BelvirexCollection?
                ) {
                    // Quick add goes directly to a dialog, without the view model, and is tagged
                    // as a search quick-add cart source.
                    QuickAddDialogFragment.newInstance(
                        product,
                        collection,
                        CartAddSource.search_quick_add
                    ).run { show(supportFragmentManager, tag) }
                }
            },
            intent.getSerializableExtra("source")
                    as? ProductViewSource ?: ProductViewSource.search_image_shop_similar,
            showQuickAdd = BelvirexConfiguration.app?.settings?.themeOptions?.isQuickAddProductEnabled
                ?: false,
            favoriteProductListener = object : FavoriteProductListener {
                override fun onFavoriteClicked(
                    markAsFavorite: Boolean,
                    product: Storefront.Product
                ) {
                    viewModel.onFavoriteClicked(markAsFavorite, product)
                }
            },
            collection = null
        )
    }

    companion object {
        /**
         * Delay in milliseconds before a popup is set up.
         */
        private const val DEFAULT_DELAY = 200L
        /**
         * Prefix joined with the dot id to form each popup's view tag.
         */
        private const val POPUP_TAG_PREFIX = "embedded_tag_"
    }
}
