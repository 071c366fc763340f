/*
 * Builds HTTP Basic Authorization header values by Base64-encoding username:password without line
 * wrapping. A null username or password becomes an empty string.
 */
package co.belvirex.app.utils.helpers

import android.util.Base64

import co.belvirex.commonandroid.extensions.strings.asBase64

object BasicAuthHelper {
    const val KEY = "Authorization"

    fun value(username: String? = null, password: String?): String {
        return value("${username.orEmpty()}:${password.orEmpty()}")
    }

    fun value(usernamePassword: String): String {
        return "Basic ${usernamePassword.asBase64(Base64.NO_WRAP)}"
    }
}
