/*
 * Sizes views from the default display's pixel width, which is read fresh on every call through
 * WindowManager and DisplayMetrics. Some setters change the existing layout params in place. The
 * others assign new Toolbar or ConstraintLayout params, or cast the existing params to
 * RelativeLayout params. Each setter therefore fits only a view whose parent accepts that params
 * type.
 */
package co.belvirex.commonandroid.extensions.view

import android.content.Context
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import co.belvirex.commonandroid.helpers.DimensionHelper

fun View.setMultiplier(multiplier: Float) {
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    val display = DisplayMetrics()
    wm.defaultDisplay.getMetrics(display)
    val screenWidth = display.widthPixels

    layoutParams.width = screenWidth
    // Width fills the screen and height follows the ratio, so 1080 px at multiplier 1.5 gives a
    // height of 720; the params are changed in place, not assigned back.
    layoutParams.height = (screenWidth / multiplier).toInt()
}

fun View.setWidthPercentage(widthPercentage: Int) {
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = DisplayMetrics()
    wm.defaultDisplay.getMetrics(display)
    val screenWidth = display.widthPixels
    // Integer math truncates, so 1080 px at 33 percent gives 356.
    val screenPercentage = screenWidth * widthPercentage / 100
    val params = Toolbar.LayoutParams(
        screenPercentage,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )

    // Uses Toolbar params with centered gravity, which makes this setter suited to views inside a
    // Toolbar.
    params.gravity = Gravity.CENTER;

    this.layoutParams = params
}

/**
 * Must be used only for views that have RelativeLayout params.
 * It sets the exact width in pixels instead of a percentage.
 */
fun View.setConstraintPercentage(constraintPercentage: Int) {
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = DisplayMetrics()
    wm.defaultDisplay.getMetrics(display)
    val screenWidth = display.widthPixels
    val screenPercentage = screenWidth * constraintPercentage / 100
    // The cast throws ClassCastException unless the params are RelativeLayout params; only the
    // width changes, and existing rules are kept.
    val params = layoutParams as RelativeLayout.LayoutParams
    params.width = screenPercentage

    this.layoutParams = params
}

fun View.setWidthAsHalf(padding: Float = 4f) {
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display =
        DisplayMetrics()
    val widthPixelPadding = DimensionHelper.convertDpToPixel(padding, context)
    wm.defaultDisplay.getMetrics(display)
    val screenWidth = display.widthPixels
    // The dp padding is converted to pixels and subtracted once from half the width, so 1080 px
    // with 8 px of padding gives 532.
    val width = (screenWidth / 2) - widthPixelPadding
    val params = ConstraintLayout.LayoutParams(
        width.toInt(),
        ViewGroup.LayoutParams.WRAP_CONTENT
    )

    this.layoutParams = params
}

/**
 * Queries the display on each access; nothing is cached.
 */
val View.screenWidth: Int
    get() {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = DisplayMetrics()
        wm.defaultDisplay.getMetrics(display)
        return display.widthPixels
    }
