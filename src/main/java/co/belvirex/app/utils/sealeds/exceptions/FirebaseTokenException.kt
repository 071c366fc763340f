/*
 * Sealed failure family for Firebase tokens, with one case whose default message can be
 * overridden.
 */
package co.belvirex.app.utils.sealeds.exceptions

sealed class FirebaseTokenException(message: String) : Exception(message) {
    data class TokenNullOrEmptyException(override val message: String = "Firebase token null or blank") :
        FirebaseTokenException(message)
}
