package co.belvirex.commonandroid.extensions.edittext

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

fun EditText.showKeyboard() {
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // SHOW_FORCED keeps the keyboard up until hidden explicitly; focus is requested first so input
    // goes to this field.
    imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, DEFAULT_TOGGLE_HIDE_FLAG)
}

fun EditText.hideKeyboard() {
    clearFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // HIDE_IMPLICIT_ONLY does not dismiss a keyboard opened with SHOW_FORCED.
    imm?.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, DEFAULT_TOGGLE_HIDE_FLAG)
}

private const val DEFAULT_TOGGLE_HIDE_FLAG = 0
