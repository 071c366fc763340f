/*
 * Shows a full-screen, dimmed progress dialog with an optional message. The companion's show
 * builds the dialog and inflates its layout. It forwards cancellation to the listener and, once
 * the dialog is shown, applies the tint, the text and full-size window attributes. The dim
 * settings go on the window after show() returns.
 */
package co.belvirex.app.utils.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.PorterDuff
import android.view.WindowManager
import androidx.core.content.ContextCompat
import co.belvirex.app.R
import co.belvirex.commonui.databinding.ViewLoadingDialogBinding

class LoadingDialog(context: Context) : Dialog(context, R.style.LoadingDialogStyle) {

      companion object {
        fun show(
            context: Context,
            message: String?,
            isCancelable: Boolean = true,
            listener: ((isHidden: Boolean?) -> Unit)?
        ): LoadingDialog {
            val dialog = LoadingDialog(context)
            val binding = ViewLoadingDialogBinding.inflate(dialog.layoutInflater)

            dialog.setContentView(binding.root)
            dialog.setCancelable(isCancelable)
            // Fires only on cancellation, such as back or outside touch when cancelable; a plain
            // dismiss() does not reach the listener, so callers only ever receive true.
            dialog.setOnCancelListener {
                listener?.invoke(true)
            }

            dialog.setOnShowListener {
                binding.loadingProgressBar.indeterminateDrawable?.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    ), PorterDuff.Mode.MULTIPLY
                )

                binding.loadingMessageTextView.text = message

                // Copying the current attributes keeps the style's other window settings while
                // only width and height change to fill the screen.
                val layoutParams = WindowManager.LayoutParams()
                layoutParams.copyFrom(dialog.window?.attributes)
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
                dialog.window?.attributes = layoutParams
            }

            dialog.show()

            // Runs after show(), with the window dimmed behind at 0.70.
            dialog.window?.apply {
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setDimAmount(0.70f)
            }

            return dialog
        }
    }
}
