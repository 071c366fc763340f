package co.belvirex.commonandroid.extensions.strings

import android.text.SpannableString
import android.text.style.UnderlineSpan

/**
 * The text with an underline over all of it.
 */
fun String.underline(): CharSequence = SpannableString(this).apply {
    setSpan(UnderlineSpan(), 0, length, 0)
}
