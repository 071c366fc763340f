/*
 * Reads e-mail rows from the contacts provider into ReferralContact values sorted by display name.
 * ContactsDataSourceInterface lets callers take another source; the object looks the content
 * resolver up from the application context on each use, so it holds no Context of its own.
 */
package co.belvirex.app.referral.data

import android.content.ContentResolver
import android.provider.ContactsContract.CommonDataKinds.Email
import co.belvirex.app.referral.models.ReferralContact
import co.belvirex.app.utils.helpers.ApplicationContextHelper

interface ContactsDataSourceInterface {
    fun fetchEmailContacts(): List<ReferralContact>
}

/**
 * The device's contacts that have an e-mail address, from the contacts provider (one entry per
 * address, by name). Needs the READ_CONTACTS permission.
 */
object DeviceContactsDataSource : ContactsDataSourceInterface {

    private val contentResolver: ContentResolver
        get() = ApplicationContextHelper.context.contentResolver

    override fun fetchEmailContacts(): List<ReferralContact> {
        val projection = arrayOf(Email.DISPLAY_NAME_PRIMARY, Email.ADDRESS)
        val contacts = mutableListOf<ReferralContact>()
        // query may return null, and the result is then empty; use closes the cursor even if
        // reading throws.
        contentResolver.query(Email.CONTENT_URI, projection, null, null, Email.DISPLAY_NAME_PRIMARY + " ASC")?.use { cursor ->
            val nameColumn = cursor.getColumnIndexOrThrow(Email.DISPLAY_NAME_PRIMARY)
            val emailColumn = cursor.getColumnIndexOrThrow(Email.ADDRESS)
            while (cursor.moveToNext()) {
                // Rows with a null or blank address are skipped; a contact with no display name
                // shows its address as its name.
                val email = cursor.getString(emailColumn)?.takeIf { it.isNotBlank() } ?: continue
                contacts += ReferralContact(name = cursor.getString(nameColumn) ?: email, email = email)
            }
        }
        // Keeps the first row for each address ignoring letter case, so two rows whose addresses
        // differ only in case give one contact, the one whose name sorts first.
        return contacts.distinctBy { it.email.lowercase() }
    }
}
