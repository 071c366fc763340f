package co.belvirex.app.utils.extensions.shopify

import com.shopify.buy3.Storefront
import java.math.BigDecimal

/** The product's price: its first variant's, zero without one. */
fun getPrice(product: Storefront.Product): BigDecimal = product.firstVariant.currencyPrice

/** The product's compare-at price: its first variant's, zero without one. */
fun getCompareAtPrice(product: Storefront.Product): BigDecimal = product.firstVariant.currencyCompareAtPrice
