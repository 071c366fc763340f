/*
 * Covers signing in and signing up against the stub store. One test loads the account feature
 * through its reflective provider and through its Dagger component. Others call UserRepository
 * directly for sign-up, sign-in and refusals, and the last two go through AccountViewModel the way
 * the form does. Refusals come back as UserException carrying the shop's own message, and the view
 * model surfaces them as ApiErrorDialogData. Because the view model's work finishes later on the
 * main looper, those tests poll with a 30 s deadline.
 */
package co.belvirex.app.account

import android.content.Context
import android.os.Looper
import co.belvirex.app.account.modules.AccountFragment
import co.belvirex.app.account.modules.AccountViewModel
import co.belvirex.app.account.utils.poko.AuthenticationDialogData
import co.belvirex.app.cart.StorefrontTestSupport
import co.belvirex.app.di.dynamicfeatures.dagger.DaggerAccountFeatureComponent
import co.belvirex.app.di.dynamicfeatures.interfaces.AccountFeatureInterface
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.utilities.enums.AddressableFeatures
import com.belvirex.tracker.events.AccountCreateSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountSignInTest : StorefrontTestSupport() {

    @Test
    fun accountFeatureLoadsByNameAndGivesTheAccountScreen() {
        // Finds the provider by the class name in AddressableFeatures and takes its Kotlin object
        // instance. The cast fails if the name points anywhere else.
        val provider = Class.forName(AddressableFeatures.ACCOUNT_FEATURE.dynamicFeaturePath).kotlin.objectInstance
            as AccountFeatureInterface.Provider
        // The dependencies passed in supply only the application context.
        val feature = provider.get(object : AccountFeatureInterface.Dependencies {
            override val context: Context get() = RuntimeEnvironment.getApplication()
        })
        assertTrue(feature.accountFragment is AccountFragment)
        // Building the Dagger component directly must yield the same kind of fragment as the
        // reflective route.
        val component = DaggerAccountFeatureComponent.builder().application(RuntimeEnvironment.getApplication()).build()
        assertTrue(component.accountFeature().accountFragment is AccountFragment)
    }

    @Test
    fun newCustomerSignsUpThenSignsIn() = runBlocking {
        // Signs up a new customer, then signs in with the same credentials, so sign-in must find
        // the account sign-up created.
        UserRepository.createCustomer("Ann", "Lee", "ann@example.com", "pass123", AccountCreateSource.account_page, null)

        val customer = UserRepository.authenticateUser("ann@example.com", "pass123")

        assertEquals("ann@example.com", customer?.email)
        assertTrue(UserRepository.isUserLoggedIn())
        assertEquals("Ann", UserRepository.getCustomer()?.firstName)
    }

    @Test
    fun refusalsCarryTheShopsMessage() = runBlocking {
        // Each refusal must throw a UserException whose message is the shop's text, checked by
        // assertUserError.
        assertUserError("Unidentified customer") { UserRepository.authenticateUser("jane@example.com", "wrong") }
        assertUserError("Email has already been taken") {
            UserRepository.createCustomer(null, null, "jane@example.com", "secret123", null, null)
        }
        assertUserError("Could not find customer") { UserRepository.resetUserPassword("nobody@example.com") }
        // Resetting the password of a known address completes without throwing.
        UserRepository.resetUserPassword("jane@example.com")
    }

    @Test
    fun signInFromTheFormEndsSignedInAndDismissesTheLogin() {
        val viewModel = AccountViewModel()
        viewModel.onCreate()
        var dismissed = false
        // observeForever needs no lifecycle owner, so the flag flips as soon as the view model
        // emits the dismiss event.
        viewModel.dismissLoginLiveEvent.observeForever { dismissed = true }

        viewModel.onLoginClicked("jane@example.com", "secret123", AccountCreateSource.account_page)
        val deadline = System.currentTimeMillis() + 30_000
        // Idles the main looper and sleeps between checks so the sign-in's background work and
        // posted updates can land, up to 30 s.
        while (!dismissed && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertTrue("sign-in did not finish", dismissed)
        assertEquals(true, viewModel.isLoggedInLiveData.value)
        // After a finished sign-in the loading flag is back to false.
        assertEquals(false, viewModel.loadingLiveData.value)
    }

    @Test
    fun wrongPasswordFromTheFormShowsTheShopsMessage() {
        val viewModel = AccountViewModel()
        viewModel.onLoginClicked("jane@example.com", "wrong-password", AccountCreateSource.account_page)
        val deadline = System.currentTimeMillis() + 30_000
        // Polls until an error is posted. A timeout then fails at the cast, because the value is
        // still null.
        while (viewModel.errorLiveData.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val error = viewModel.errorLiveData.value as AuthenticationDialogData.ApiErrorDialogData
        assertEquals("Unidentified customer", error.message)
    }

    /**
     * fail throws an AssertionError, not a UserException, so a call that succeeds is reported
     * rather than caught below.
     */
    private suspend fun assertUserError(message: String, call: suspend () -> Unit) {
        try {
            call()
            fail("expected a UserException")
        } catch (e: UserException) {
            assertEquals(message, e.message)
        }
    }
}
