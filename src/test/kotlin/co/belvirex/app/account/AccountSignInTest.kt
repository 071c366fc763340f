package co.belvirex.app.account

import android.app.Application
import android.content.Context
import co.belvirex.app.account.modules.AccountFragment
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
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountSignInTest : StorefrontTestSupport() {

    @Test
    fun accountFeatureLoadsByNameAndGivesTheAccountScreen() {
        val provider = Class.forName(AddressableFeatures.ACCOUNT_FEATURE.dynamicFeaturePath).kotlin.objectInstance
            as AccountFeatureInterface.Provider
        val feature = provider.get(object : AccountFeatureInterface.Dependencies {
            override val context: Context get() = RuntimeEnvironment.getApplication()
        })
        assertTrue(feature.accountFragment is AccountFragment)
        val component = DaggerAccountFeatureComponent.builder().application(RuntimeEnvironment.getApplication()).build()
        assertTrue(component.accountFeature().accountFragment is AccountFragment)
    }

    @Test
    fun newCustomerSignsUpThenSignsIn() = runBlocking {
        UserRepository.createCustomer("Ann", "Lee", "ann@example.com", "pass123", AccountCreateSource.account_page, null)

        val customer = UserRepository.authenticateUser("ann@example.com", "pass123")

        assertEquals("ann@example.com", customer?.email)
        assertTrue(UserRepository.isUserLoggedIn())
        assertEquals("Ann", UserRepository.getCustomer()?.firstName)
    }

    @Test
    fun refusalsCarryTheShopsMessage() = runBlocking {
        assertUserError("Unidentified customer") { UserRepository.authenticateUser("jane@example.com", "wrong") }
        assertUserError("Email has already been taken") {
            UserRepository.createCustomer(null, null, "jane@example.com", "secret123", null, null)
        }
        assertUserError("Could not find customer") { UserRepository.resetUserPassword("nobody@example.com") }
        UserRepository.resetUserPassword("jane@example.com")
    }

    private suspend fun assertUserError(message: String, call: suspend () -> Unit) {
        try {
            call()
            fail("expected a UserException")
        } catch (e: UserException) {
            assertEquals(message, e.message)
        }
    }
}
