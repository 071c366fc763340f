/*
 * Hosts the referral screens: it inflates the layout, shows a progress bar while the view model
 * reports loading, and ties the toolbar to the nav host's controller. Setup runs in a fixed order
 * in onCreate. A successful sign-in result reloads the referral offer.
 */
package co.belvirex.app.referral

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.referral.contactsharing.ContactSharingFragment
import co.belvirex.app.referral.databinding.ActivityReferralBinding
import co.belvirex.commonandroid.extensions.navigation.navigateUpOrFinish
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver

class ReferralActivity : BaseToolbarActivity() {

    private lateinit var binding: ActivityReferralBinding
    /**
     * Set in onCreate; onSupportNavigateUp and the app bar fallback read it, so they rely on
     * onCreate having run.
     */
    private lateinit var navController: NavController

    private val viewModel: ReferralViewModel by lazy {
        ViewModelProvider(this).get(ReferralViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReferralBinding.inflate(layoutInflater)
        // The content view must be set before configureReferralNavigation looks up the nav host by
        // id, or the lookup returns null and the non-null cast throws.
        setContentView(binding.root)
        setupObservers()
        configureReferralNavigation()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload the offer when the sign-in started from contact sharing returns successfully
        if (resultCode == Activity.RESULT_OK
            && requestCode == ContactSharingFragment.SIGN_IN_REQUEST_CODE) {
            viewModel.fetchReferralOffer()
        }
    }

    override fun onSupportNavigateUp(): Boolean =
        navController.navigateUpOrFinish(this) || super.onSupportNavigateUp()

    // SETUP OBSERVERS
    private fun setupObservers() {
        setupObserver(
            viewModel.loadingLiveData to ::loadingObserver
        )
    }

    // Loading pb
    internal fun loadingObserver(isVisible: Boolean) {
        binding.referralProgressbar.setVisible(isVisible)
    }

    // CONFIGURE NAVIGATION
    private fun configureReferralNavigation() {
        // 1. Get navController
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.referral_nav_host) as NavHostFragment
        navController = navHostFragment.navController

        // 2. Configure app bar
        val appBarConfiguration = AppBarConfiguration.Builder(emptySet<Int>())
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { navController.navigateUpOrFinish(this) }
            .build()

        // 3. Bind nav with toolbar
        with(binding.toolbar) {

            // ReferralNavigator writes this extra as a String; a missing, null or non-String value
            // falls back to the contact sharing string.
            title = intent.getSerializableExtra("title") as? String
                ?: getString(co.belvirex.app.R.string.contact_sharing)

            // Bind to navController
            setupWithNavController(navController, appBarConfiguration)
        }
    }
}
