package co.belvirex.app.account.utils.poko

import androidx.annotation.DrawableRes

/**
 * The forgot-password dialog: the view model fills it by what it means (label, hint, icon,
 * send callback), the screen reads it by the input dialog's parameters. [positiveAction] gets
 * the dialog's (email, text) pair and sends the email.
 */
data class ForgotPasswordDialogData(
    val message: String,
    val dialogBackgroundColor: String?,
    val positiveButtonLabel: String,
    val inputHint: String,
    @DrawableRes val inputStartIconResId: Int,
    val onSendClicked: (String) -> Unit,
    val emailInputLayoutVisibility: Boolean
) {
    val positiveMessage: String get() = positiveButtonLabel
    val backgroundUrl: String? get() = dialogBackgroundColor
    /**
     * When the email input is hidden, there is neither an icon nor a hint; both become null.
     */
    val placeholderDrawable: Int? get() = inputStartIconResId.takeIf { emailInputLayoutVisibility }
    val placeholderText: String? get() = inputHint.takeIf { emailInputLayoutVisibility }
    /**
     * Text is centred only when there is no input, as in a plain message dialog.
     */
    val hasCenteredText: Boolean get() = !emailInputLayoutVisibility

    fun positiveAction(input: Pair<String, String>) = onSendClicked(input.first.trim())
}
