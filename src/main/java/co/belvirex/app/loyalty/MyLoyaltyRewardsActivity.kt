/*
 * Shows the loyalty screen. onCreate inflates the binding, sets the toolbar and fills the static
 * parts from the view model's repository-backed properties. It then subscribes to the view model's
 * LiveData and events, and only after that calls viewModel.onCreate to start the fetches. Data
 * flows one way, from MyLoyaltyRewardsViewModel into the views and the two adapters. Taps (redeem,
 * learn more, share) go back as view model calls, which answer through the same events. Dialogs,
 * the web view and the share chooser open here in response to those events.
 */
package co.belvirex.app.loyalty

import android.content.Intent
import android.os.Bundle
import co.belvirex.app.loyalty.adapters.LoyaltyRewardsAdapter
import co.belvirex.app.loyalty.adapters.WaysToEarnAdapter
import co.belvirex.app.loyalty.databinding.ActivityMyLoyaltyRewardsBinding
import co.belvirex.app.loyalty.utils.exceptions.ApplyLoyaltyRewardException
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.navigation.WebViewNavigator
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.getViewModel
import co.belvirex.commonandroid.setupNullableObserver
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.app.R as AppR

/**
 * My Loyalty Rewards (AddressableActivities.MY_LOYALTY_REWARDS_ACTIVITY, from the account menu when a loyalty
 * integration is on): the points, the rewards to redeem and the ways to earn of [MyLoyaltyRewardsViewModel].
 */
class MyLoyaltyRewardsActivity : BaseToolbarActivity() {

    private lateinit var binding: ActivityMyLoyaltyRewardsBinding

    /**
     * Created lazily on first access. The rewards adapter's click lambda below reads it only when
     * a reward is tapped, which is after onCreate.
     */
    private val viewModel: MyLoyaltyRewardsViewModel by lazy { getViewModel() }

    private val rewardsAdapter = LoyaltyRewardsAdapter { viewModel.onRedeemClicked(it) }
    private val waysToEarnAdapter = WaysToEarnAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyLoyaltyRewardsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar, AppR.string.loyalty_my_rewards_title)
        setupView()
        setupObservers()
        viewModel.onCreate()
    }

    private fun setupView() = with(binding) {
        rewardsRecyclerView.adapter = rewardsAdapter
        waysToEarnRecyclerView.adapter = waysToEarnAdapter
        // The banner is made visible only when the repository has a URL. With no URL it keeps the
        // layout's own visibility.
        viewModel.bannerUrl?.let {
            bannerImageView.setVisible(true)
            bannerImageView.setUrlWithOwner(this@MyLoyaltyRewardsActivity, it)
        }
        descriptionTextView.text = viewModel.description
        // Both flags are read once here. If the info URL or share message is null at tap time, the
        // view model's handlers do nothing.
        learnMoreTextView.setVisible(viewModel.hasRewardsInfo)
        learnMoreTextView.setOnClickListener { viewModel.onLearnMoreClicked() }
        shareButton.setVisible(viewModel.hasShareMessage)
        shareButton.setOnClickListener { viewModel.onShareClicked() }
    }

    /**
     * Every observer is attached before viewModel.onCreate starts the requests, so the first
     * results land on a subscribed screen.
     */
    private fun setupObservers() = with(viewModel) {
        setupObserver(pointsLiveData to { binding.pointsTextView.text = getString(AppR.string.loyalty_points_balance, it) })
        setupObserver(rewardsLiveData to { rewardsAdapter.rewards = it })
        setupObserver(waysToEarnLiveData to { waysToEarnAdapter.ways = it })
        setupObserver(progressLiveData to { binding.progressBar.setVisible(it) })
        setupObserver(rewardAppliedLiveEvent to {
            DialogHelper.showAlertDialog(this@MyLoyaltyRewardsActivity, null, getString(AppR.string.loyalty_reward_applied, it.name))
        })
        setupNullableObserver(errorLiveEvent to { error ->
            val message = (error as? ApplyLoyaltyRewardException)?.messageRes ?: AppR.string.loyalty_error
            DialogHelper.showErrorDialog(this@MyLoyaltyRewardsActivity, getString(message))
        })
        setupObserver(openUrlLiveEvent to {
            WebViewNavigator.openWebViewActivity(this@MyLoyaltyRewardsActivity, it, getString(AppR.string.loyalty_my_rewards_title))
        })
        setupObserver(shareLiveEvent to {
            // A plain-text ACTION_SEND wrapped in a chooser, so the customer picks the app to
            // share with.
            val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, it)
            startActivity(Intent.createChooser(share, getString(AppR.string.loyalty_share)))
        })
    }
}
