package co.belvirex.app.utils.extensions

import androidx.annotation.DrawableRes
import co.belvirex.app.R
import co.belvirex.app.models.app.App
import co.belvirex.app.utils.enums.MenuDestination

/**
 * The cart icon the merchant picked for the cart's menu entry ("bag" or "cart"); null when the
 * menu has no cart entry or names another icon, so the default applies.
 */
@DrawableRes
fun App.getCartIcon(): Int? =
    settings?.menuItems
        ?.firstOrNull { it.destination.equals(MenuDestination.CART.name, ignoreCase = true) }
        ?.icon
        ?.let { icon ->
            when (icon.lowercase()) {
                "bag" -> R.drawable.menu_icon_bag
                "cart" -> R.drawable.menu_icon_cart
                else -> null
            }
        }
