package co.belvirex.app.utils.pokos

import androidx.annotation.DrawableRes

/** A card the shopper entered for a native checkout. */
data class CreditCard(val lastFourDigits: String?, @DrawableRes val cardImage: Int?)
