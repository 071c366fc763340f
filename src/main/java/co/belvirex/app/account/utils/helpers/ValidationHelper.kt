package co.belvirex.app.account.utils.helpers

import co.belvirex.app.R

/**
 * Account form rules: an email of the form name@domain.tld, a password of at least
 * [MIN_PASSWORD_LENGTH] characters (the store's minimum for customer passwords), non-blank names.
 */
object ValidationHelper : ValidationHelperInterface {
    /**
     * At 5, a four-character password is rejected and a five-character one accepted.
     */
    const val MIN_PASSWORD_LENGTH = 5
    private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

    override fun validateUserFields(email: String?, password: String?, firstName: String?, lastName: String?): Int? =
        when {
            // The email is trimmed before matching, but the password is not, so spaces count
            // toward its length.
            email != null && !EMAIL.matches(email.trim()) -> R.string.account_error_invalid_email
            password != null && password.length < MIN_PASSWORD_LENGTH -> R.string.account_error_password_too_short
            firstName != null && firstName.isBlank() -> R.string.account_error_first_name_required
            lastName != null && lastName.isBlank() -> R.string.account_error_last_name_required
            else -> null
        }
}
