package co.belvirex.app.modules.base

import androidx.viewbinding.ViewBinding

/**
 * A fragment with a view binding: subclasses set [_binding] in onCreateView; it is cleared when
 * the view is destroyed.
 */
abstract class BaseFragmentBinding<VB : ViewBinding> : BaseFragment() {

    protected var _binding: VB? = null

    /**
     * Only valid between onCreateView and onDestroyView.
     */
    val binding: VB
        get() = _binding ?: throw IllegalStateException("${javaClass.simpleName}: binding used outside its view's lifetime")

    override fun onDestroyView() {
        // super runs first, so BaseFragment dismisses the loading dialog before the binding is
        // cleared.
        super.onDestroyView()
        // binding throws from here until the next onCreateView.
        _binding = null
    }
}
