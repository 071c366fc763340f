package co.belvirex.utilities.listeners

import android.widget.ImageView

/**
 * Told when a favourite button is toggled, with the button's new state.
 */
interface FavoriteButtonListener {
    /**
     * button tells which view toggled when one listener serves several.
     */
    fun onEvent(button: ImageView, buttonState: Boolean)
}
