package co.belvirex.app.utils.extensions

import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import java.math.BigDecimal

/** The amount in the cart's currency (the selected one while the cart is empty), e.g. "$50.00". */
fun BigDecimal.asCurrency(): String =
    MultiCurrencyRepository.formatCurrency(this, CartRepository.currency() ?: MultiCurrencyRepository.currentSelectedCurrency)
