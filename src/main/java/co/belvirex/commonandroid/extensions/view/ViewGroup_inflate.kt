/*
 * Inflates a layout using the receiver's context, with the receiver as parent; attachToRoot
 * defaults to false, so the parent only supplies layout params.
 */
package co.belvirex.commonandroid.extensions.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup?.inflate(layoutResId: Int, attachToRoot: Boolean = false): View {
    val context = this?.context
    return LayoutInflater.from(context).inflate(layoutResId, this, attachToRoot)
}
