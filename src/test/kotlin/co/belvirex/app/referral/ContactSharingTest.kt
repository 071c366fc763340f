/*
 * Tests the referral flow against a StubServer started on the default port before each test, after
 * the app has been launched. A fake contacts provider is registered under the contacts authority
 * and READ_CONTACTS is granted. One test signs in, opens Invite friends from MyAccountFragment
 * hosted in a bare activity, waits for the offer and sends it to one chosen contact. It then
 * checks the share the server recorded. The other checks that MainActivity starts ReferralActivity
 * on its first start for a signed-in customer but not on its second.
 */
package co.belvirex.app.referral

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.account.modules.myAccount.MyAccountFragment
import co.belvirex.app.main.MainActivity
import co.belvirex.app.testing.Launch
import co.belvirex.app.utils.repositories.user.UserRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class ContactSharingTest {
    /**
     * A new server is started before each test and stopped after it.
     */
    private lateinit var server: StubServer

    /** The device's contacts, as the host's contacts provider holds them: name and e-mail. */
    class DeviceContacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * Returns the same two contacts whatever the URI or selection; each requested column holds
         * the e-mail when it is Email.ADDRESS and the name otherwise.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor =
            MatrixCursor(projection).apply {
                listOf("Ann Friend" to "ann.friend@example.com", "Bob Pal" to "bob.pal@example.com").forEach { (name, email) ->
                    addRow(projection!!.map { if (it == Email.ADDRESS) email else name })
                }
            }
        /**
         * Writes and type lookups do nothing: the provider only answers queries.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Before
    fun start() {
        server = StubServer.start(StubServer.DEFAULT_PORT)
        Launch.fromLauncher()
        // Registered under the contacts authority, so contact queries made by the app reach
        // DeviceContacts.
        Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
    }

    @After
    fun stop() {
        // Drains pending main-thread work before the server goes away.
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
    }

    @Test
    fun contactSharingOpensFromMyAccountWithTheOfferAndSendsItToTheChosenContact() {
        runBlocking { UserRepository.authenticateUser("jane@example.com", "secret123") }
        // A bare AppCompatActivity hosts the fragment, and commitNow attaches it before the next
        // line runs.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MyAccountFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // Every menu row is cast to TextView, and single() requires exactly one row to read Invite
        // friends.
        rows(host, co.belvirex.app.account.R.id.accountMenuRecyclerView).single { (it as TextView).text == "Invite friends" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Builds the referral screen from the intent the menu click recorded.
        val referral = Robolectric.buildActivity(ReferralActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val title = referral.findViewById<TextView>(R.id.titleTextView)
        // The offer's amount in the title comes from the server, so the test polls until it has
        // loaded.
        waitFor { title.text.contains("$10 store credit") }
        referral.findViewById<TextView>(R.id.shareButton).performClick()
        // Both contacts from DeviceContacts must be bound as rows before one is chosen.
        waitFor { rows(referral, R.id.contactsRecyclerView).size == 2 }
        (rows(referral, R.id.contactsRecyclerView).single { (it as CheckBox).text.contains("Ann Friend") } as CheckBox).isChecked = true
        referral.findViewById<TextView>(R.id.sendButton).performClick()
        // Polls the server until it has recorded a share.
        waitFor { server.referralShares().isNotEmpty() }

        // Only the checked contact is sent to, and the signed-in customer's e-mail is recorded as
        // the advocate.
        assertEquals(listOf("ann.friend@example.com"), server.referralShares().map { it["recipient"] })
        assertEquals("jane@example.com", server.referralShares().single()["advocate"])
    }

    @Test
    fun contactSharingPresentsItselfOnceOnTheMainScreenForASignedInCustomer() {
        runBlocking { UserRepository.authenticateUser("jane@example.com", "secret123") }

        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first start of the main screen presents the referral screen.
        assertEquals(ReferralActivity::class.java.name, shadowOf(first).nextStartedActivity?.component?.className)
        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A second start presents nothing, so the referral screen is shown only once.
        assertNull(shadowOf(second).nextStartedActivity)
    }

    /**
     * Returns only the rows the RecyclerView currently has as children, and an empty list when no
     * view with that id is in the activity.
     */
    private fun rows(activity: AppCompatActivity, listId: Int) =
        activity.findViewById<RecyclerView?>(listId)?.let { list -> (0 until list.childCount).map(list::getChildAt) }.orEmpty()

    /**
     * Polls for up to 30 seconds, draining the main looper and sleeping 20 ms between checks.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Checks the condition once more, so a timeout fails with "timed out".
        assertTrue("timed out", condition())
    }
}
