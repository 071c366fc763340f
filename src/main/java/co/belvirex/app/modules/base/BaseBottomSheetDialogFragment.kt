package co.belvirex.app.modules.base

import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet with a view binding: subclasses set [_binding] in onCreateView.
 */
abstract class BaseBottomSheetDialogFragment<VB : ViewBinding> : BottomSheetDialogFragment() {

    protected var _binding: VB? = null

    /**
     * Throws before onCreateView sets it and after onDestroyView clears it.
     */
    val binding: VB
        get() = _binding ?: throw IllegalStateException("${javaClass.simpleName}: binding used outside its view's lifetime")

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no destroyed view; later binding reads throw.
        _binding = null
    }
}
