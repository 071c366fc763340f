package co.belvirex.app.utils.dataSources.shopify.checkout.base

import com.shopify.graphql.support.Error

/**
 * The served graphql support library exposes an error's text as message(); its field of that name
 * is private. This lets BaseCheckoutDataSource read it as `.message`.
 */
internal val Error.message: String? get() = message()
