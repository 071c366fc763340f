/*
 * Shows or hides the soft keyboard for an EditText through InputMethodManager, after first moving
 * focus to the field or clearing it.
 */
package co.belvirex.commonandroid.extensions.edittext

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

fun EditText.showKeyboard() {
    // Focus is taken before showing, because the input method works with the focused view.
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.showSoftInput(this, InputMethodManager.SHOW_FORCED)
}

fun EditText.hideKeyboard() {
    clearFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // No hide flags, so a keyboard opened with SHOW_FORCED is dismissed too.
    imm?.hideSoftInputFromWindow(windowToken, DEFAULT_TOGGLE_HIDE_FLAG)
}

private const val DEFAULT_TOGGLE_HIDE_FLAG = 0
