/*
 * Lists the signed-in customer's subscriptions under a toolbar. It wires the view model's list,
 * progress and error outputs to the rows, the empty message, the progress bar and an error dialog,
 * then asks for the subscriptions.
 */
package co.belvirex.app.subscriptions

import android.os.Bundle
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.subscriptions.databinding.ActivitySubscriptionsBinding
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.getViewModel
import co.belvirex.commonandroid.setupNullableObserver
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.app.R as AppR

/**
 * My subscriptions (AddressableActivities.SUBSCRIPTIONS_ACTIVITY, from the account menu when the recharge
 * integration has an API key): the signed-in customer's subscriptions.
 */
class SubscriptionsActivity : BaseToolbarActivity() {

    private lateinit var binding: ActivitySubscriptionsBinding

    /**
     * Lazy, so the view model is not looked up until its first use inside onCreate.
     */
    private val viewModel: SubscriptionsViewModel by lazy { getViewModel() }

    private val adapter = SubscriptionsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubscriptionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar, AppR.string.subscriptions_title)
        binding.recyclerView.adapter = adapter
        setupObserver(viewModel.subscriptionsLiveData to { subscriptions ->
            adapter.subscriptions = subscriptions
            // An empty list shows the no-subscriptions message; a non-empty list hides it.
            binding.emptyView.setVisible(subscriptions.isEmpty())
        })
        setupObserver(viewModel.progressLiveData to { binding.progressBar.setVisible(it) })
        // A null error message falls back to the generic subscriptions error text.
        setupNullableObserver(viewModel.errorLiveEvent to { message ->
            DialogHelper.showErrorDialog(this, message ?: getString(AppR.string.subscriptions_error))
        })
        // Runs on each onCreate, so a recreated activity fetches again.
        viewModel.fetchSubscriptions()
    }
}
