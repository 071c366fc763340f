package co.belvirex.commonui.listeners

/**
 * The shared click listener that ignores double taps, under the name the UI module's views use.
 */
typealias SafeClickListener = co.belvirex.commonandroid.helpers.SafeClickListener
