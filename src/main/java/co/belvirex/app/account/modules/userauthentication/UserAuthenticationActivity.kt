package co.belvirex.app.account.modules.userauthentication

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import co.belvirex.app.account.R
import co.belvirex.app.account.modules.AccountViewModel
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.listeners.AccountListener
import co.belvirex.commonandroid.getExtra
import co.belvirex.commonandroid.getViewModel
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commonandroid.setupToolbar
import com.belvirex.tracker.events.AccountCreateSource
import com.shopify.buy3.Storefront

/**
 * The sign-in / sign-up screen opened for a result (AddressableActivities.USER_AUTHENTICATION_ACTIVITY, through
 * UserAuthenticationNavigator): hosts [UserAuthenticationFragment] with the intent's source, product and isSignUp;
 * once the customer is signed in it returns RESULT_OK with the intent's payment type.
 */
class UserAuthenticationActivity : BaseToolbarActivity(), AccountListener {

    /**
     * The view model is lazy, so it is first created in onCreate, once the activity is attached.
     */
    private val viewModel: AccountViewModel by lazy { getViewModel() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_authentication)
        setupToolbar(findViewById<Toolbar>(R.id.toolbar))
        // Makes the view model dismiss this screen once an authentication succeeds.
        viewModel.onCreate()
        // This observer is registered before the fragment is added, so a sign-in finished from the
        // fragment always reaches onSignedIn.
        setupSingleEventObserver(viewModel.dismissLoginLiveEvent to ::onSignedIn)
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it with its arguments, and replacing it again would reset the form.
        if (savedInstanceState == null) {
            val fragment = UserAuthenticationFragment.newInstance(
                intent.getExtra<AccountCreateSource>("source"),
                intent.getExtra<Storefront.Product>("product"),
                intent.getExtra<Boolean>("isSignUp")
            )
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
        }
    }

    private fun onSignedIn() {
        // The caller gets back the launch intent's paymentType unchanged, or no value if it was
        // absent.
        setResult(Activity.RESULT_OK, Intent().putExtra("paymentType", intent.getSerializableExtra("paymentType")))
        finish()
    }

    /**
     * Showing the account means the customer is signed in, so the screen closes with the same
     * result.
     */
    override fun onShowAccount() = onSignedIn()

    /**
     * The title follows the form currently shown.
     */
    override fun onShowLogin() = setTitle(co.belvirex.app.R.string.common_sign_in)

    override fun onShowSignUp() = setTitle(co.belvirex.app.R.string.account_create_account)
}
