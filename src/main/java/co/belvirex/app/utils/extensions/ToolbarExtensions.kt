/*
 * Recolours a Toolbar from merchant theme settings in BelvirexConfiguration, doing nothing when a
 * setting is null.
 */
package co.belvirex.app.utils.extensions

import androidx.appcompat.widget.Toolbar
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.commonandroid.setColor
import co.belvirex.commonandroid.extensions.strings.getAsColor

fun Toolbar.updateToolbarItemsColor() {
    BelvirexConfiguration.merchantThemeIcon?.let { themeIconColor ->
        navigationIcon?.setColor(themeIconColor)
        overflowIcon?.setColor(themeIconColor)
        // The title is recoloured only if the icon colour string converts to a colour, while the
        // icons are tinted regardless.
        themeIconColor.getAsColor()?.let {
            setTitleTextColor(it)
        }
    }
}

fun Toolbar.updateBackgroundColor() {
    BelvirexConfiguration.merchantThemePrimary?.let { themeIconColor ->
        themeIconColor.getAsColor()?.let {
            setBackgroundColor(it)
        }
    }
}
