package co.belvirex.app.utils.dataSources.shopify.checkout.checkout

import co.belvirex.app.utils.dataSources.shopify.checkout.base.BaseCheckoutDataSource
import co.belvirex.app.utils.dataSources.shopify.checkout.base.BaseCheckoutDataSourceInterface

interface CheckoutDataSourceInterface : BaseCheckoutDataSourceInterface

/** The Storefront checkout of the cart. */
object CheckoutDataSource : BaseCheckoutDataSource(), CheckoutDataSourceInterface
