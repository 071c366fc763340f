/*
 * Gives subclasses a single loading dialog and keyboard hiding. The dialog is dismissed when the
 * fragment's view is destroyed.
 */
package co.belvirex.app.modules.base

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import co.belvirex.app.utils.dialogs.LoadingDialog

/**
 * Root of the app's fragments: access to the host activity, a full-screen loading dialog and
 * keyboard hiding.
 */
abstract class BaseFragment : Fragment() {

    private var loadingDialog: LoadingDialog? = null

    val baseActivity: FragmentActivity?
        get() = activity

    fun showLoadingDialog() {
        // A second call while the dialog shows keeps the first dialog rather than stacking
        // another.
        if (loadingDialog?.isShowing == true) return
        val context = context ?: return
        loadingDialog = LoadingDialog.show(context, null, false, null)
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun hideKeyboard() {
        val activity = activity ?: return
        // Falls back to the fragment's own view when nothing in the activity has focus. With
        // neither, the keyboard is left as it is.
        val windowToken = (activity.currentFocus ?: view)?.windowToken ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
    }

    override fun onDestroyView() {
        dismissLoadingDialog()
        super.onDestroyView()
    }
}
