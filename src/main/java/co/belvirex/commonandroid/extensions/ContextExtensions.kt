/*
 * Adds Context helpers that read the app label, get colors and drawables through ContextCompat,
 * inflate layouts, and check whether the context is a destroyed Activity or a spoken-feedback
 * accessibility service is on. Each helper stands alone and keeps no state.
 */
package co.belvirex.commonandroid.extensions

import android.accessibilityservice.AccessibilityServiceInfo
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

/**
 * A labelRes of 0 means the label has no string resource, so the plain label text in
 * applicationInfo is used instead.
 */
val Context.applicationName: String
    get() = if (labelRes == 0) applicationInfo.nonLocalizedLabel.toString() else getString(labelRes)

val Context.labelRes: Int
    get() = applicationInfo.labelRes

/**
 * Any Context that is not an Activity counts as not destroyed.
 */
val Context.isDestroyedActivity: Boolean
    get() = (this as? Activity)?.isDestroyed ?: false

fun Context.getCompatColor(@ColorRes colorRes: Int) = ContextCompat.getColor(this, colorRes)

val Context.layoutInflater: LayoutInflater
    get() = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

/**
 * The root is null, so the view is not attached and the layout params of its XML root are not
 * applied.
 */
fun Context.inflate(@LayoutRes res: Int): View = layoutInflater.inflate(res, null)

fun Context.inflate(@LayoutRes res: Int, root: ViewGroup, attachToRoot: Boolean): View =
    LayoutInflater.from(this).inflate(res, root, attachToRoot)

fun Context.getCompatDrawable(@DrawableRes drawableRes: Int): Drawable? =
    ContextCompat.getDrawable(this, drawableRes)

/**
 * Returns true only when accessibility is enabled and at least one enabled service gives spoken
 * feedback. If there is no manager, it returns false.
 */
fun Context.isScreenReaderEnabled(): Boolean {
    val accessibilityManager = getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager

    if (accessibilityManager != null && accessibilityManager.isEnabled) {
        val enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(
            AccessibilityServiceInfo.FEEDBACK_SPOKEN
        )
        return enabledServices.isNotEmpty()
    }

    return false
}
