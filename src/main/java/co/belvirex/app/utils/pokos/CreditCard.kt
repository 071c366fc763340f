package co.belvirex.app.utils.pokos

import androidx.annotation.DrawableRes

/**
 * A card the shopper entered for a native checkout. Its details stay in the card vault; [vaultId]
 * is the vault's id for them, which the payment is made with.
 */
data class CreditCard(val lastFourDigits: String?, @DrawableRes val cardImage: Int?, val vaultId: String? = null)
