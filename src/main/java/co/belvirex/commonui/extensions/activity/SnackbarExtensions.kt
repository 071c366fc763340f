/*
 * Shows Material snackbars pinned to the top of the activity's content view, with an optional
 * leading icon and background colour. The success and error variants work out the message text and
 * choose a fixed icon and colour, then hand off to showSnackbar, which builds, styles and shows
 * the bar.
 */
package co.belvirex.commonui.extensions.activity

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import co.belvirex.commonandroid.extensions.getCompatColor
import co.belvirex.commonandroid.helpers.DimensionHelper
import co.belvirex.commonui.R
import co.belvirex.commonui.pokos.BelvirexError
import com.google.android.material.snackbar.Snackbar

fun Activity.showSuccessSnackbar(@StringRes messageRes: Int) {
    showSuccessSnackbar(getString(messageRes))
}

fun Activity.showSuccessSnackbar(message: String) {
    showSnackbar(message,
        iconRes = R.drawable.ic_checkmark,
        backgroundColorRes = R.color.green
    )
}

fun Activity.showErrorSnackbar(error: BelvirexError) {
    // The error's own text is used first, then its string resource, and the default error string
    // only when both are null.
    showSnackbar(
        message = error.message ?: getString(error.messageRes ?: R.string.common_error_message_default),
        iconRes = R.drawable.ic_close_border,
        backgroundColorRes = R.color.price_red
    )
}

fun Activity.showSnackbar(
    message: String,
    @DrawableRes iconRes: Int? = null,
    @ColorRes backgroundColorRes: Int? = null,
) {
    Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).apply {
        iconRes?.let { iconRes ->
            (view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as? TextView)?.apply {
                setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
                compoundDrawablePadding =
                    DimensionHelper.convertDpToPixel(10f, this@showSnackbar).toInt()
                gravity = Gravity.CENTER_VERTICAL
            }
        }
        backgroundColorRes?.let { backgroundColorRes ->
            view.setBackgroundColor(getCompatColor(backgroundColorRes))
        }

        // Reassigning the edited layout params applies TOP gravity, which moves the bar from its
        // default bottom position to the top of the content frame.
        val params = view.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.TOP
        view.layoutParams = params

        setActionTextColor(Color.WHITE)
        show()
    }
}
