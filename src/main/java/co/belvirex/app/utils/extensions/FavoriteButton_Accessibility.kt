package co.belvirex.app.utils.extensions

import co.belvirex.app.R
import co.belvirex.commonandroid.extensions.view.setClickActionAccessibilityText
import co.belvirex.commonui.customsviews.FavoriteButton

/** Says what a tap does: remove from, or add to, the favourites. */
fun FavoriteButton.setAccessibilityAction(isFavorite: Boolean) =
    setClickActionAccessibilityText(
        if (isFavorite) R.string.wishlist_a11y_favorite_button_remove_action else R.string.wishlist_a11y_favorite_button_add_action
    )
