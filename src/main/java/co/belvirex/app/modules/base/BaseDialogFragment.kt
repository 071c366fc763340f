package co.belvirex.app.modules.base

import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/**
 * A dialog fragment with a view binding: subclasses set [_binding] in onCreateView.
 */
abstract class BaseDialogFragment<VB : ViewBinding> : DialogFragment() {

    protected var _binding: VB? = null

    /**
     * Throws before onCreateView sets it and after onDestroyView clears it.
     */
    val binding: VB
        get() = _binding ?: throw IllegalStateException("${javaClass.simpleName}: binding used outside its view's lifetime")

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no destroyed view; later reads throw.
        _binding = null
    }
}
