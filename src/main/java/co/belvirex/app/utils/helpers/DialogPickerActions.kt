package co.belvirex.app.utils.helpers

import android.widget.NumberPicker

/** The picker dialog's confirm action: hands the picked number to [callback]. */
internal fun integerPickerAction(callback: (Int) -> Unit, numberPicker: NumberPicker): () -> Unit =
    { callback(numberPicker.value) }

/** Turns the picked index back into the element of [list] it shows. */
internal fun <T> listPickerAction(list: List<T>, callback: (T) -> Unit): (Int) -> Unit =
    { index -> list.getOrNull(index)?.let(callback) }
