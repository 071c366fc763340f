/*
 * Checks AddressableActivities.getIntentFor. The component of the returned intent carries the
 * given package and the entry's activity class, and no two entries point at the same class.
 */
package co.belvirex.foundations

import co.belvirex.utilities.enums.AddressableActivities
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AddressableActivitiesTest {

    @Test
    fun intentOpensTheEntrysActivityInTheGivenPackage() {
        val packageName = RuntimeEnvironment.getApplication().packageName

        val intent = AddressableActivities.REFERRAL_ACTIVITY.getIntentFor(packageName)

        assertEquals(packageName, intent.component?.packageName)
        assertEquals("co.belvirex.app.referral.ReferralActivity", intent.component?.className)
    }

    @Test
    fun everyEntryOpensItsOwnActivityInTheApp() {
        val intents = AddressableActivities.values().map { it.getIntentFor("co.belvirex.app") }

        intents.forEach { assertEquals("co.belvirex.app", it.component?.packageName) }
        // If two entries mapped to the same activity, the set of class names would be smaller than
        // the number of entries, and this assertion would fail.
        assertEquals(AddressableActivities.values().size, intents.map { it.component?.className }.toSet().size)
    }
}
