/*
 * Animates a view's height open from zero to its measured height, or shut to zero, by rewriting
 * its layout height on each animation frame. A third helper attaches a label to the view's click
 * action for accessibility. Both animations run through the view's own startAnimation, so starting
 * one replaces whichever animation is running.
 */
package co.belvirex.commonandroid.extensions.view

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

const val DEFAULT_EXPAND_ANIMATION_DURATION = 500L

const val FINAL_INTERPOLATED_TIME = 1f

fun View.expandAnimation(duration: Long = DEFAULT_EXPAND_ANIMATION_DURATION) {
    // Measuring must come first, because targetHeight is needed before the height is forced to
    // zero.
    this.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    val targetHeight = this.measuredHeight

    // Old height is set to 0 before expanding the view
    layoutParams.height = 0
    this.visible()
    val animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // The last frame restores WRAP_CONTENT so later content changes can resize the view;
            // before that, a target of 200 at time 0.25 gives 50.
            layoutParams.height = if (interpolatedTime == FINAL_INTERPOLATED_TIME) ViewGroup.LayoutParams.WRAP_CONTENT else (targetHeight * interpolatedTime).toInt()
            requestLayout()
        }
    }
    animation.duration = duration
    startAnimation(animation)
}

fun View.collapseAnimation(duration: Long = 500L) {
    // Takes the last measured height, so the view must already have been measured; a height of
    // zero makes every frame zero.
    val initialHeight = measuredHeight

    val animation = object : Animation() {
        override fun applyTransformation(
            interpolatedTime: Float,
            t: Transformation?
        ) {
            // The final frame hides the view rather than setting a height, so layoutParams.height
            // keeps the previous frame's value.
            if (interpolatedTime == FINAL_INTERPOLATED_TIME) {
                gone()
            } else {
                // Example: an initial height of 200 at time 0.25 gives 200 - 50 = 150.
                layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                requestLayout()
            }
        }
    }
    animation.duration = duration
    startAnimation(animation)
}

fun View.setClickActionAccessibilityText(resId: Int) {
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // This replaces any existing accessibility delegate, and it reuses the ACTION_CLICK id
            // so the string becomes the label of the standard click action.
            info.addAction(
                AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                    AccessibilityNodeInfoCompat.ACTION_CLICK,
                    host.resources.getString(resId)
                )
            )
        }
    })
}
