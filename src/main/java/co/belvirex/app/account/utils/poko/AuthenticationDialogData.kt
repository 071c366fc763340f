package co.belvirex.app.account.utils.poko

import androidx.annotation.StringRes

/**
 * An account error to show: the view model builds it from ids or the server's message, the
 * screen reads [title] and the message.
 */
sealed class AuthenticationDialogData(@StringRes val title: Int) {
    /** Title and message both from resources. */
    class GeneralDialogData(@StringRes titleId: Int, @StringRes val messageId: Int) : AuthenticationDialogData(titleId) {
        /**
         * Same id as messageId, under the name the screen reads.
         */
        @get:StringRes
        val message: Int get() = messageId
    }

    /** The message is the server's own text (may be missing). */
    class ApiErrorDialogData(@StringRes titleId: Int, val apiMessageResponse: String?) : AuthenticationDialogData(titleId) {
        /**
         * Null when the server sent no text, so the screen has to cope with a missing message.
         */
        val message: String? get() = apiMessageResponse
    }
}
