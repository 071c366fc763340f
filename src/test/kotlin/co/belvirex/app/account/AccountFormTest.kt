/*
 * Covers the account form's field validation and the dialog data objects the account screen reads.
 * validateUserFields returns the string resource of the first failing rule, or null when all given
 * fields pass. Fields left out are not checked. The dialog data tests read fields back and
 * exercise the properties derived from whether the email input is shown.
 */
package co.belvirex.app.account

import co.belvirex.app.R
import co.belvirex.app.account.utils.helpers.ValidationHelper
import co.belvirex.app.account.utils.poko.AuthenticationDialogData
import co.belvirex.app.account.utils.poko.ForgotPasswordDialogData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Account form rules and the dialog data the account view model hands its screen.
 */
class AccountFormTest {

    /**
     * Rules are applied as email, then password, then first name, then last name. Only the first
     * failure is reported.
     */
    @Test
    fun fieldsAreCheckedInOrderAndOnlyWhenGiven() {
        assertNull(ValidationHelper.validateUserFields(email = "ann@shop.example", password = "secret"))
        assertEquals(R.string.account_error_invalid_email, ValidationHelper.validateUserFields(email = "ann@shop", password = "x"))
        // The padded email gets past the email rule and the check fails on the password instead. A
        // four-character password is rejected, while the six-character "secret" passes above.
        assertEquals(R.string.account_error_password_too_short, ValidationHelper.validateUserFields(email = " ann@shop.example ", password = "abcd"))
        // A first name made only of a space counts as missing, just like an empty one.
        assertEquals(R.string.account_error_first_name_required,
            ValidationHelper.validateUserFields("ann@shop.example", "secret", firstName = " ", lastName = ""))
        assertEquals(R.string.account_error_last_name_required,
            ValidationHelper.validateUserFields("ann@shop.example", "secret", "Ann", ""))
        // Only the email is given (forgot password): the rest is not checked.
        assertNull(ValidationHelper.validateUserFields(email = "ann@shop.example"))
    }

    @Test
    fun dialogDataReadsAsTheScreenExpects() {
        val general = AuthenticationDialogData.GeneralDialogData(R.string.common_error_no_internet, R.string.account_error_invalid_email)
        assertEquals(R.string.common_error_no_internet, general.title)
        assertEquals(R.string.account_error_invalid_email, general.message)
        assertEquals("Unidentified customer", AuthenticationDialogData.ApiErrorDialogData(1, "Unidentified customer").message)

        var sent: String? = null
        // The positive action only records the value it receives, so the test can see what the
        // dialog hands on.
        val forgot = ForgotPasswordDialogData("Reset?", "#FFFFFF", "Send", "Email", 7, { sent = it }, true)
        assertEquals("Send", forgot.positiveMessage)
        assertEquals(7, forgot.placeholderDrawable)
        assertEquals("Email", forgot.placeholderText)
        assertFalse(forgot.hasCenteredText)
        forgot.positiveAction(" ann@shop.example " to "")
        assertEquals("ann@shop.example", sent)

        // Hiding the email input clears the placeholder drawable and centres the text, even though
        // the copy keeps the drawable id 7.
        val noInput = forgot.copy(emailInputLayoutVisibility = false)
        assertNull(noInput.placeholderDrawable)
        assertTrue(noInput.hasCenteredText)
    }
}
