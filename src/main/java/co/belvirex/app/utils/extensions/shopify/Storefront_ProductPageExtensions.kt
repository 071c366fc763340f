package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import com.shopify.buy3.Storefront

/** The products of a fetched page, in order. */
val Storefront.ProductConnection.productsItems: List<Storefront.Product>
    get() = edges?.mapNotNull { it.node }.orEmpty()

/**
 * Empty when the collection's products were not fetched.
 */
val Storefront.Collection.productsItems: List<Storefront.Product>
    get() = products?.productsItems.orEmpty()

/** The cursor to continue after this page; null when it was the last page. */
val Storefront.ProductConnection.lastCursor: String?
    get() = if (pageInfo?.hasNextPage == true) edges?.lastOrNull()?.cursor else null

/**
 * Null when the products were not fetched or this was the last page.
 */
val Storefront.Collection.lastCursor: String?
    get() = products?.lastCursor

/** Each product with its first variant selected. */
fun List<Storefront.Product>.asProductWithVariantList(): List<ProductWithVariant> =
    map { ProductWithVariant(product = it, variant = it.firstVariant) }

/** The raw ids of the product's variants. */
fun Storefront.Product.variantsRawIds(rawIdHelper: RawIdHelperInterface): List<String> =
    getVariantsObjects().map { rawIdHelper.rawId(it) }
