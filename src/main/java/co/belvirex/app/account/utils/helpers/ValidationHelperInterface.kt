package co.belvirex.app.account.utils.helpers

import androidx.annotation.StringRes

/**
 * A null field means skip, so a form can check only the fields it has, such as the password alone.
 */
interface ValidationHelperInterface {
    /**
     * Checks the given fields (null ones are not checked) in the order email, password, first
     * name, last name; null when all are valid, else the message of the first invalid one.
     */
    @StringRes
    fun validateUserFields(
        email: String? = null,
        password: String? = null,
        firstName: String? = null,
        lastName: String? = null
    ): Int?
}
