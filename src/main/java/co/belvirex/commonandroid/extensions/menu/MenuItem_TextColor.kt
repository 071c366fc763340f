package co.belvirex.commonandroid.extensions.menu

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Shows the item's title in the given colour. */
fun MenuItem.setMenuItemTextColor(context: Context, @ColorRes colorRes: Int) {
    val text = SpannableString(title ?: return)
    text.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    title = text
}
