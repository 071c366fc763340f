package co.belvirex.app.utils.repositories.cart

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.cart.PersistableCartItem

/** The call form of [CartItem.asPersistableCartItem] the repository uses. */
fun CartItem.asPersistableCartItem(): PersistableCartItem = asPersistableCartItem
