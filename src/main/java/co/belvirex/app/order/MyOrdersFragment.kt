/*
 * Switches between a sign-in screen and the order list according to the activity's sign-in state.
 * Signed out, the login observer hides the list and the empty view and places a
 * UserAuthenticationFragment in containerView. Signed in, it removes that fragment and asks
 * MyOrdersViewModel to fetch orders. The orders observer then fills OrdersAdapter and picks the
 * list or the empty view, and a tapped row opens the order's status URL in a web view.
 */
package co.belvirex.app.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.account.modules.AccountViewModel
import co.belvirex.app.account.modules.userauthentication.UserAuthenticationFragment
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.order.adapters.OrdersAdapter
import co.belvirex.app.order.databinding.FragmentMyOrdersBinding
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.navigation.WebViewNavigator
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonandroid.setupObserver
import com.belvirex.tracker.events.AccountCreateSource
import com.shopify.buy3.Storefront

/**
 * My orders: the signed-in customer's orders (a tap opens the order's status page); signed out,
 * the sign-in screen of the account tab, after which the orders load.
 */
class MyOrdersFragment : BaseFragmentBinding<FragmentMyOrdersBinding>() {

    /**
     * Scoped to this fragment, so loaded orders are kept across configuration changes.
     */
    private val viewModel: MyOrdersViewModel by lazy { ViewModelProvider(this)[MyOrdersViewModel::class.java] }

    /** The activity's sign-in state, shared with the sign-in screen shown here. */
    private val accountViewModel: AccountViewModel by lazy {
        // The cast needs the host to be an AppCompatActivity; every fragment of that activity gets
        // the same instance.
        ViewModelProvider(activity as AppCompatActivity)[AccountViewModel::class.java]
    }

    /**
     * The web view page is titled with my_orders_title, and requireContext is read at tap time,
     * while the fragment is attached.
     */
    private val adapter = OrdersAdapter { url -> WebViewNavigator.openWebViewActivity(requireContext(), url, getString(co.belvirex.app.R.string.my_orders_title)) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMyOrdersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = adapter
        accountViewModel.onCreated()
        setupObserver(accountViewModel.isLoggedInLiveData to ::isLoggedInObserver)
        setupObserver(viewModel.ordersLiveData to ::ordersObserver)
        setupObserver(viewModel.progressLiveData to { loading: Boolean -> if (loading) showLoadingDialog() else dismissLoadingDialog() })
        // A null message falls back to the generic my_orders_error text.
        setupObserver(viewModel.errorLiveEvent to { message: String? ->
            activity?.let { DialogHelper.showErrorDialog(it, message ?: getString(co.belvirex.app.R.string.my_orders_error)) }
        })
    }

    override fun onDestroyView() {
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    private fun isLoggedInObserver(isLoggedIn: Boolean) {
        // This is the sign-in screen already in containerView, if there is one, including one
        // restored after recreation.
        val signIn = childFragmentManager.findFragmentById(co.belvirex.app.order.R.id.containerView)
        if (isLoggedIn) {
            signIn?.let { childFragmentManager.beginTransaction().remove(it).commit() }
            binding.containerView.gone()
            // Every observed true value fetches again, so each sign-in reloads the list. The list
            // itself becomes visible only when ordersObserver receives orders.
            viewModel.fetchOrders()
        } else {
            binding.recyclerView.gone()
            binding.emptyView.gone()
            binding.containerView.visible()
            // The screen is added only when absent, so repeated signed-out values do not stack
            // sign-in screens.
            if (signIn == null) {
                childFragmentManager.beginTransaction()
                    .replace(co.belvirex.app.order.R.id.containerView, UserAuthenticationFragment.newInstance(AccountCreateSource.account_page))
                    .commit()
            }
        }
    }

    private fun ordersObserver(orders: List<Storefront.Order>) {
        adapter.orders = orders
        if (orders.isEmpty()) {
            // With no orders, emptyView is shown instead of an empty list.
            binding.recyclerView.gone()
            binding.emptyView.visible()
        } else {
            binding.recyclerView.visible()
            binding.emptyView.gone()
        }
    }
}
