/*
 * Shows the browse screen: a list of collection rows with a progress indicator and search bar
 * options. Once the view exists, it subscribes to the view model's state and loading streams and
 * then asks it to fetch collections. Each new state replaces the list adapter with one built from
 * that state. Tapping a row opens either a sub-items screen or a product list. Tapping the search
 * bar opens the search screen.
 */
package co.belvirex.app.collectionlist

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import co.belvirex.app.collectionlist.databinding.FragmentCollectionListBinding
import co.belvirex.app.collectionlist.listeners.OnCollectionItemClickListener
import co.belvirex.app.collectionlist.pokos.CollectionListState
import co.belvirex.app.collectionlist.subitems.SubItemsActivity
import co.belvirex.app.collectionlist.viewHolders.CollectionListAdapter
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.extensions.shopify.toBelvirexCollection
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonui.extensions.activity.transitionOptions
import co.belvirex.commonui.listeners.SearchBarListener
import co.belvirex.utilities.enums.AddressableActivities

import com.bumptech.glide.Glide
import com.belvirex.tracker.events.CollectionViewSource

class CollectionListFragment : BaseFragmentBinding<FragmentCollectionListBinding>(), OnCollectionItemClickListener, SearchBarListener {

    /**
     * The view model is scoped to this fragment through ViewModelProvider and is created on first
     * access, which happens in onViewCreated.
     */
    private val viewModel: CollectionListViewModel by lazy {
        ViewModelProvider(this)[CollectionListViewModel::class.java]
    }

    private val analyticsHelper: AnalyticsInterface by lazy { AnalyticsHelper.newInstance() }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCollectionListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerObservers()
        viewModel.fetchCollections()
        analyticsHelper.logBrowseOpened()
    }

    override fun onDestroyView() {
        // The adapter holds this fragment as a listener and a Glide request manager. Clearing it
        // before the view is torn down drops the list's reference to them.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    private fun registerObservers() = viewModel.run {
        setupObserver(collectionListStateLiveData to ::collectionListStateObserver)

        setupObserver(loadingLiveData to ::loadingObserver)
    }

    private fun loadingObserver(isLoading: Boolean) {
        if(isLoading) binding.progressIndicator.visible() else binding.progressIndicator.gone()
    }

    private fun collectionListStateObserver(state: CollectionListState) {
        // A new adapter is built for every state rather than updated in place, so the barcode and
        // photo-search flags always follow the latest state. This fragment is passed for both
        // listener roles.
        val adapter = CollectionListAdapter(
            Glide.with(this),
            this,
            this,
            state.showBarcodeScanner,
            state.showPhotoSearch,
        )

        adapter.collectionItems = state.collectionItems
        binding.recyclerView.adapter = adapter
        // Each new adapter replays the list's layout animation.
        binding.recyclerView.scheduleLayoutAnimation()
    }

    /**
     * This picks the target by the row's navigation entry. For example, an entry with three
     * sub-items opens SubItemsActivity with the entry and its title as extras. A null or empty
     * sub-item list opens the product list for the row's collection, converted to the app's
     * collection model.
     */
    override fun onCollectionItemClick(collectionItem: CollectionItem) {
        var intent: Intent? = null
        val subItems = collectionItem.navigationItem?.subItems
        // The method returns early when the fragment has no activity, because the product list
        // intent needs the package name.
        val packageName = activity?.packageName ?: return

        // If item has subItems we open subCollection screen otherwise collection screen
        if(subItems?.isNotEmpty() == true) {
            collectionItem.title?.let { title ->
                analyticsHelper.logBrowseSubMenuCollectionOpened(title)
            }
            intent = Intent(context, SubItemsActivity::class.java).apply {
                putExtra("navigationItem", collectionItem.navigationItem)
                putExtra("title", collectionItem.title)
            }
        } else collectionItem.collection?.toBelvirexCollection()?.let { collection ->
            analyticsHelper.logBrowseCollectionClicked(collection)
            intent = ProductsListNavigator.getProductsListActivityIntent(
                packageName = packageName,
                source = CollectionViewSource.collections_list,
                collection = collection
            )
        }

        // The intent is still null when the collection is null or its conversion gives null, and
        // the elvis return then skips navigation. requireActivity relies on the attachment already
        // checked by the package-name guard.
        context?.startActivity(
            intent ?: return,
            ActivityOptions.makeSceneTransitionAnimation(requireActivity()).toBundle()
        )
    }

    /**
     * This opens the search screen resolved by package name, with a transition built from the
     * tapped view. If the fragment has no context, it returns without starting anything.
     */
    override fun onSearchBarClicked(view: View) {
        AnalyticsHelper.newInstance().logSearchBarBlockClicked()
        val packageName = context?.packageName ?: return
        AddressableActivities.SEARCH_ACTIVITY.getIntentFor(packageName).also {
            activity?.startActivity(it, activity?.transitionOptions(view))
        }
    }
}
