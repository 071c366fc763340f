package co.belvirex.app.utils.repositories.giftcard

import co.belvirex.app.utils.pokos.UserException

/** Gift card numbers as the Storefront takes them (the checkout appends the card by its code). */
class GiftCardRepository {
    /**
     * Whitespace anywhere is dropped, so "1234 5678" gives "12345678". Input that is empty or only
     * spaces throws a UserException.
     */
    fun giftCardCode(number: String): String =
        number.filterNot { it.isWhitespace() }.ifEmpty { throw UserException(message = "Enter a gift card number") }
}
