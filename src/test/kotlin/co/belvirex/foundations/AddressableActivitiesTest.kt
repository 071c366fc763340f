package co.belvirex.foundations

import android.app.Application
import co.belvirex.utilities.enums.AddressableActivities
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddressableActivitiesTest {

    @Test
    fun intentOpensTheEntrysActivityInTheGivenPackage() {
        val packageName = RuntimeEnvironment.getApplication().packageName

        val intent = AddressableActivities.REFERRAL_ACTIVITY.getIntentFor(packageName)

        assertEquals(packageName, intent.component?.packageName)
        assertEquals("co.belvirex.app.referral.ReferralActivity", intent.component?.className)
    }

    @Test
    fun everyEntryNamesAnActivityOfTheApp() {
        val intents = AddressableActivities.values().map { it.getIntentFor("co.belvirex.app") }

        intents.forEach { assertEquals("co.belvirex.app", it.component?.packageName) }
        assertEquals(AddressableActivities.values().size, intents.map { it.component?.className }.toSet().size)
        // An entry whose screen is in the app resolves to that class.
        assertEquals(
            Class.forName("co.belvirex.app.productdetails.modules.fullimage.FullImageSharedActivity").name,
            AddressableActivities.FULL_IMAGE_SHARED_ACTIVITY.getIntentFor("co.belvirex.app").component?.className
        )
    }
}
