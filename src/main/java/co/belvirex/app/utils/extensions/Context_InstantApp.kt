package co.belvirex.app.utils.extensions

import android.content.Context

/**
 * The app runs as an instant app (not installed).
 */
fun Context.isInstantApp(): Boolean = packageManager.isInstantApp
