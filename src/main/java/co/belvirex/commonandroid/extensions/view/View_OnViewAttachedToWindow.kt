/*
 * Runs the callback on every attach to a window; the listener is never removed, and detach events
 * do nothing.
 */
package co.belvirex.commonandroid.extensions.view

import android.view.View

fun View.onViewAttachedToWindow(callback: () -> Unit) {
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            callback()
        }

        override fun onViewDetachedFromWindow(v: View) = Unit
    })
}
