/*
 * Hosts a tab strip over a `ViewPager2` with one `DashboardTabFragment` page per `MultiBlock`. It
 * turns `DashboardViewModel` events into tab mode, tab icons, the abandoned-checkout and
 * abandoned-cart dialogs, and cart navigation. The adapter's `multiBlocks` list is the shared
 * state: the mediator reads tab titles from it, and the icon observer indexes tabs by the same
 * positions. Dialog taps are reported back to the view model, and both its checkout and cart
 * events open the cart.
 */
package co.belvirex.app.main.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import co.belvirex.app.main.R
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.datamodel.models.remote.belvirex.MultiBlock
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The home screen: one tab per MultiBlock of the app settings, each showing its blocks, and the
 * prompt to finish an abandoned checkout or cart.
 */
class DashboardFragment : BaseFragment() {

    private val viewModel: DashboardViewModel by lazy { ViewModelProvider(this)[DashboardViewModel::class.java] }

    private lateinit var tabLayout: TabLayout
    private lateinit var pager: ViewPager2
    private lateinit var tabsAdapter: TabsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_dashboard, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Handed to the view model before any of the observers below are attached.
        viewModel.screenLayout = resources.configuration.screenLayout
        tabLayout = view.findViewById(R.id.dashboardTabLayout)
        pager = view.findViewById(R.id.dashboardViewPager)
        tabsAdapter = TabsAdapter(this)
        pager.adapter = tabsAdapter
        // Titles are read from the adapter's list by position. `attach()` also rebuilds the tabs
        // whenever the adapter reports a data change.
        TabLayoutMediator(tabLayout, pager) { tab, position -> tab.text = tabsAdapter.multiBlocks[position].name }.attach()

        // The tabs are set before the mode and icons, which derive from the same blocks.
        viewModel.multiBlocksLiveData.observe(viewLifecycleOwner) { tabsAdapter.multiBlocks = it }
        viewModel.isScrollableModeLiveEvent.observe(viewLifecycleOwner) { scrollable ->
            tabLayout.tabMode = if (scrollable) TabLayout.MODE_SCROLLABLE else TabLayout.MODE_FIXED
        }
        // Icons match tabs by index. A null list changes nothing, and an icon with no tab at its
        // index is skipped because `getTabAt` returns null.
        viewModel.setupTabsWithIconLiveEvent.observe(viewLifecycleOwner) { icons ->
            icons?.forEachIndexed { index, icon -> tabLayout.getTabAt(index)?.setIcon(icon.iconRes) }
        }
        // Confirming the dialog only notifies the view model; any navigation comes from its later
        // events.
        viewModel.showAbandonedCheckoutLiveEvent.observe(viewLifecycleOwner) { data ->
            DialogHelper.abandonedDialog(requireActivity(), data) { viewModel.abandonedCheckoutClicked() }
        }
        viewModel.showAbandonedCartLiveEvent.observe(viewLifecycleOwner) { data ->
            DialogHelper.abandonedDialog(requireActivity(), data) { viewModel.abandonedCartClicked() }
        }
        viewModel.showCheckoutLiveEvent.observe(viewLifecycleOwner, ::openCheckout)
        viewModel.showCartLiveEvent.observe(viewLifecycleOwner) { CartNavigator.openCart(requireActivity()) }
    }

    /**
     * The app has no checkout screen of its own: checkout starts again from the cart, which holds
     * the abandoned checkout's items.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun openCheckout(paymentType: PaymentType) {
        CartNavigator.openCart(requireActivity())
    }

    private class TabsAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        /**
         * Assigning a new list redraws every page.
         */
        var multiBlocks: List<MultiBlock> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount() = multiBlocks.size

        override fun createFragment(position: Int): Fragment = DashboardTabFragment.newInstance(multiBlocks[position].name)

        /**
         * The id is the name's hash, so a page keeps its fragment across updates as long as its
         * name stays. Two MultiBlocks with the same name share an id.
         */
        override fun getItemId(position: Int): Long = multiBlocks[position].name.hashCode().toLong()

        /**
         * Must agree with `getItemId`. `FragmentStateAdapter` uses it to drop saved fragments
         * whose names are no longer in the list.
         */
        override fun containsItem(itemId: Long): Boolean = multiBlocks.any { it.name.hashCode().toLong() == itemId }
    }
}
