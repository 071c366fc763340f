package co.belvirex.app.account.utils.enums

/**
 * Which account call failed; picks the error message shown.
 */
enum class AuthenticationErrorsType {
    /**
     * Ordinal and values() follow this declaration order.
     */
    SIGN_UP,
    SIGN_IN,
    CHANGE_PASSWORD
}
