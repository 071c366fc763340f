package co.belvirex.commonandroid.extensions.view

import android.view.View

/**
 * True when shown; setting false hides the view (gone).
 */
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
