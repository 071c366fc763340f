package co.belvirex.commonandroid.extensions.strings

import android.text.Spanned
import androidx.core.text.HtmlCompat

/** The string read as HTML (tags become styling spans). */
fun String.fromHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
