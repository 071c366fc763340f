/*
 * Wraps AdapterView.OnItemSelectedListener around one optional lambda, so a caller gets the
 * selected position and item without writing the clearing callback.
 */
package co.belvirex.app.utils.listeners

import android.view.View
import android.widget.AdapterView

@Deprecated(
    "Should move to commonui library to remove android dependency",
    replaceWith = ReplaceWith("co.belvirex.communui.listeners.<nameOfThisFile>")
)
class SimpleOnItemSelectedListener(
    val action: ((selectedPosition: Int, selectedItem: Any?) -> Unit)?
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // The item is read from parent.selectedItem, not looked up by position, and is null when
        // parent is null.
        action?.invoke(position, parent?.selectedItem)
    }

    /**
     * Clearing the selection never calls action.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) { /*Do nothing*/ }

}
