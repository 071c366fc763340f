/*
 * Holds an order's processing time, item titles, decimal total with its currency code, and status
 * URL.
 */
package co.belvirex.datamodel.models.commerce

import java.math.BigDecimal

import org.joda.time.DateTime

data class BelvirexOrder(
    val processedAt: DateTime,
    val lineItemTitles: List<String>,
    val totalPrice: BigDecimal,
    val currencyIsoCode: String,
    val statusUrl: String
)
