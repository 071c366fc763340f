/*
 * Shows one dashboard tab as a `RecyclerView` of blocks. `DashboardTabViewModel` loads the blocks
 * for the `MultiBlock` name stored in the fragment arguments. The fragment passes itself as all
 * four listeners the adapter takes. Product, collection, photo, web-page and search-bar taps
 * either navigate here directly or go through the view model. The view model's events then open
 * product details, the cart, a collection or a snackbar.
 */
package co.belvirex.app.main.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.main.R
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.app.ugc.ui.UGCListener
import co.belvirex.app.utils.dataSources.ugc.UGCDataSource
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.app.utils.navigation.WebViewNavigator
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commonui.enums.ToastType
import co.belvirex.commonui.extensions.activity.showErrorSnackbar
import co.belvirex.commonui.extensions.activity.showSuccessSnackbar
import co.belvirex.commonui.extensions.activity.transitionOptions
import co.belvirex.commonui.listeners.SearchBarListener
import co.belvirex.commonui.pokos.BelvirexError
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.ugc.UGCProduct
import co.belvirex.utilities.enums.AddressableActivities
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource
import com.bumptech.glide.Glide

/** One dashboard tab: the blocks of the MultiBlock named in its arguments. */
class DashboardTabFragment : BaseFragment(), ItemsClickListener, UGCListener, ProductWithVariantIdListener, SearchBarListener {

    private val viewModel: DashboardTabViewModel by lazy { ViewModelProvider(this)[DashboardTabViewModel::class.java] }

    /**
     * Null when the fragment was not made through `newInstance`; `init` receives that null as is.
     */
    val multiBlockName: String?
        get() = arguments?.getString(MULTI_BLOCK_NAME)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_dashboard_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = DashboardTabAdapter(Glide.with(this), this, this, this, this, viewModel)
        (view as RecyclerView).adapter = adapter

        viewModel.blocksStateLiveData.observe(viewLifecycleOwner) { state ->
            adapter.items = state.blocks
            // A null `changedIndex` means the whole list changed, so every row redraws. Otherwise
            // only that row rebinds, with the payload passed along. For example, index 3 with a
            // payload touches row 3 alone.
            val index = state.changedIndex
            if (index == null) adapter.notifyDataSetChanged() else adapter.notifyItemChanged(index, state.payload)
        }
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { loading -> if (loading) showLoadingDialog() else dismissLoadingDialog() }
        viewModel.showProductLiveEvent.observe(viewLifecycleOwner, ::onProductClicked)
        viewModel.showCartLiveEvent.observe(viewLifecycleOwner) { CartNavigator.openCart(requireActivity()) }
        // Only `SUCCESS` shows the success snackbar; every other toast type is shown as an error.
        viewModel.showToastLiveEvent.observe(viewLifecycleOwner) { (message, type) ->
            if (type == ToastType.SUCCESS) requireActivity().showSuccessSnackbar(message)
            else requireActivity().showErrorSnackbar(BelvirexError(message))
        }
        // The view model sends only a raw id. The collection opens with the
        // single-collection-circle source whichever block asked.
        viewModel.showCollectionLiveEvent.observe(viewLifecycleOwner) { rawId ->
            ProductsListNavigator.openProductsListActivity(requireContext(), CollectionViewSource.dashboard_single_collection_circle, collectionRawId = rawId)
        }
        // Called last, so the events the view model emits while starting already have their
        // observers in place.
        viewModel.init(multiBlockName)
    }

    override fun onProductClicked(productWithIntentParams: ProductWithIntentParams) = with(productWithIntentParams) {
        ProductDetailsNavigator.openProductDetails(
            requireContext(), product, source, variantRawId, collectionRawId, collectionTitle
        )
    }

    /**
     * Takes the variant from the pair and passes no collection context, unlike the
     * `ProductWithIntentParams` overload.
     */
    override fun onProductClicked(productWithVariantId: ProductWithVariantId, source: ProductViewSource) =
        ProductDetailsNavigator.openProductDetails(requireContext(), productWithVariantId.product, source, productWithVariantId.variantId)

    override fun onProductClicked(product: UGCProduct) = viewModel.onProductClicked(product)

    override fun onViewAllClicked() {
        // Nothing opens when the gallery URL comes back null.
        UGCDataSource.galleryUrl(null)?.let { WebViewNavigator.openWebViewActivity(requireContext(), it) }
    }

    override fun onBlockWithProductClicked(productId: String?, source: ProductViewSource) =
        viewModel.onBlockWithProductClicked(productId, source)

    override fun onCollectionClicked(collection: BelvirexCollection, source: CollectionViewSource) =
        ProductsListNavigator.openProductsListActivity(requireContext(), source, collection)

    override fun onWebPageClick(url: String) = WebViewNavigator.openWebViewActivity(requireContext(), url)

    override fun onSearchBarClicked(view: View) {
        AnalyticsHelper.newInstance().logSearchBarBlockClicked()
        // Returns quietly when the fragment has no activity, after the analytics event has already
        // been logged.
        val activity = activity ?: return
        // The search screen opens through an intent built from this app's package name, with a
        // transition from the tapped view.
        activity.startActivity(AddressableActivities.SEARCH_ACTIVITY.getIntentFor(activity.packageName), activity.transitionOptions(view))
    }

    companion object {
        private const val MULTI_BLOCK_NAME = "multiBlockName"

        /**
         * The tab name reaches the fragment only through its arguments, which Android keeps across
         * recreation, so the name is read back after a restore.
         */
        fun newInstance(multiBlockName: String) = DashboardTabFragment().apply {
            arguments = bundleOf(MULTI_BLOCK_NAME to multiBlockName)
        }
    }
}
