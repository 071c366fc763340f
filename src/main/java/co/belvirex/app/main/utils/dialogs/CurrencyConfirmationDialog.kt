/*
 * Asks the user to confirm switching to the given currency with a two-button alert. Confirm runs
 * the positive callback and cancel runs the negative one.
 */
package co.belvirex.app.main.utils.dialogs

import android.app.Activity
import co.belvirex.app.R
import co.belvirex.app.utils.helpers.DialogHelper

class CurrencyConfirmationDialog(
    private val currency: String,
    private val positiveCallBack: () -> Unit,
    private val negativeCallBack: () -> Unit
) {

    /**
     * The currency string is the format argument of the message resource, so it appears inside the
     * message text.
     */
    fun showDialog(activity: Activity) {
        DialogHelper.showAlertDialog(
            activity,
            activity.getString(R.string.main_change_currency),
            activity.getString(R.string.main_change_currency_msg, currency),
            R.string.subscriptions_confirm,
            R.string.common_cancel,
            { positiveCallBack.invoke() },
            { negativeCallBack.invoke() },
            cancelable = false
        )
    }
}
