package co.belvirex.app.modules.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import co.belvirex.app.utils.dialogs.LoadingDialog
import co.belvirex.commonui.extensions.activity.hideKeyboard

/**
 * Root of the app's fragments: access to the host activity, a full-screen loading dialog and
 * keyboard hiding.
 */
abstract class BaseFragment : Fragment() {

    private var loadingDialog: LoadingDialog? = null

    val baseActivity: FragmentActivity?
        get() = activity

    fun showLoadingDialog() {
        if (loadingDialog?.isShowing == true) return
        val context = context ?: return
        loadingDialog = LoadingDialog.show(context, null, false, null)
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun hideKeyboard() {
        activity?.hideKeyboard()
    }

    override fun onDestroyView() {
        dismissLoadingDialog()
        super.onDestroyView()
    }
}
