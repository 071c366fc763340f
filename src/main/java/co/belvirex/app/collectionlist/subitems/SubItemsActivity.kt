/*
 * Shows one level of a nested collection menu as a list with a cart badge and a loading indicator,
 * driven by SubItemsViewModel. The activity wires the adapter and observers first, then hands the
 * navigation item from its intent to the view model, which starts the load. LiveData feeds the
 * list data, the loading flag and the cart count back into the views. Tapping an entry either
 * opens that entry's product list or starts another instance of this activity for the next menu
 * level.
 */
package co.belvirex.app.collectionlist.subitems

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import co.belvirex.app.collectionlist.CollectionItem
import co.belvirex.app.collectionlist.databinding.ActivitySubitemsBinding
import co.belvirex.app.collectionlist.listeners.OnCollectionItemClickListener
import co.belvirex.app.collectionlist.viewHolders.CollectionSubItemAdapter
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.extensions.shopify.toBelvirexCollection
import co.belvirex.app.utils.extensions.updateBackgroundColor
import co.belvirex.app.utils.extensions.updateToolbarItemsColor
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.commonandroid.getViewModel
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonui.extensions.activity.setSlideAnimation
import co.belvirex.app.collectionlist.pokos.CollectionSubItemsData
import com.bumptech.glide.Glide
import com.belvirex.tracker.events.CollectionViewSource
import java.util.Locale

class SubItemsActivity : BaseToolbarActivity(), OnCollectionItemClickListener {

    private lateinit var binding: ActivitySubitemsBinding

    private val viewModel: SubItemsViewModel by lazy { getViewModel() }

    // Adapter
    private val adapter: CollectionSubItemAdapter by lazy { CollectionSubItemAdapter(Glide.with(this), this) }

    // Analytics
    private val analyticsHelper: AnalyticsInterface by lazy { analyticsHelperInit() }

    /**
     * Assigning the navigation item starts the fetch, so it comes last, after the adapter and
     * observers are wired. Each onCreate assigns it again and so starts a new fetch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setSlideAnimation()
        super.onCreate(savedInstanceState)

        binding = ActivitySubitemsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupView()
        registerObservers()
        getNavigationItem()
    }

    private fun getNavigationItem() {
        // This property's setter launches the load, so this assignment is what triggers it. A
        // missing extra assigns null, and then no list data is published.
        viewModel.navigationItem = intent.getParcelableExtra("navigationItem")
        // The title is shown upper-cased in the device's default locale; if the extra is missing,
        // the title is null.
        title = intent.getStringExtra("title")?.uppercase(Locale.getDefault())
    }

    private fun setupView() {
        setupToolbar(binding.toolbar)
        binding.toolbar.updateToolbarItemsColor()
        binding.toolbar.updateBackgroundColor()

        binding.recyclerView.adapter = adapter

        binding.cartIconView.setSafeOnClickListener {
            startCart()
        }
    }

    private fun registerObservers() {
        with(viewModel) {
            // Each pair binds a LiveData to its handler through setupObserver.
            setupObserver(collectionSubItemsDataLiveData to ::collectionSubItemsDataObserver)
            setupObserver(loadingLiveData to ::loadingObserver)
            setupObserver(productsCountLiveData to ::updateProductsCount)
        }
    }

    private fun loadingObserver(isLoading: Boolean) {
        if (isLoading) {
            binding.progressIndicator.visible()
        } else {
            binding.progressIndicator.gone()
        }
    }

    /**
     * Replaces the adapter's data and replays the RecyclerView layout animation so the new rows
     * animate in.
     */
    private fun collectionSubItemsDataObserver(collectionData: CollectionSubItemsData) {
        adapter.setCollectionSubItemsData(collectionData)
        binding.recyclerView.scheduleLayoutAnimation()
    }

    private fun updateProductsCount(count: Int) {
        binding.cartIconView.updateProductsCount(count)
    }

    private fun startCart() {
        CartNavigator.openCart(this)
    }

    /**
     * Chooses the target by whether the entry has children. For example, an entry with an empty or
     * null subItems list is a leaf and opens the products list for its collection, logging the
     * browse event first. An entry with three sub-items opens another SubItemsActivity one level
     * deeper, so menus can nest to any depth.
     */
    override fun onCollectionItemClick(collectionItem: CollectionItem) {
        val intent = if (collectionItem.navigationItem?.subItems.isNullOrEmpty()) {
            collectionItem.collection?.toBelvirexCollection()?.also { collection ->
                analyticsHelper.logBrowseCollectionClicked(collection)
            }?.let { collection ->
                ProductsListNavigator.getProductsListActivityIntent(
                    packageName = packageName,
                    source = CollectionViewSource.subcollections_list,
                    collection = collection
                )
            }

        } else {
            // The submenu event is logged only when the entry has a title, but the next level
            // still opens without one.
            collectionItem.title?.let { analyticsHelper.logBrowseSubMenuCollectionOpened(it) }
            Intent(this, SubItemsActivity::class.java).apply {
                // These extra keys must match the ones read in getNavigationItem, or the next
                // level starts with no item and no title.
                putExtra("navigationItem", collectionItem.navigationItem)
                putExtra("title", collectionItem.title)
            }
        }

        // The intent is null when a leaf entry had no collection, and the tap then does nothing.
        startActivity(
            intent ?: return,
            ActivityOptions.makeSceneTransitionAnimation(this).toBundle()
        )
    }
}
