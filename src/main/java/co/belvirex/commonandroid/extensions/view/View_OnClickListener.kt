/*
 * Sets a click listener that sends each click through SafeClickListener before running the given
 * action.
 */
package co.belvirex.commonandroid.extensions.view

import android.view.View

import co.belvirex.commonandroid.helpers.SafeClickListener

fun View.setSafeOnClickListener(onClickAction: () -> Unit) {
    setOnClickListener(SafeClickListener { onClickAction() })
}
