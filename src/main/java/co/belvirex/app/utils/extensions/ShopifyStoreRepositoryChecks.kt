package co.belvirex.app.utils.extensions

import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface

// The query fragments ask the store checks as calls; the repository has them as properties.
fun ShopifyStoreRepositoryInterface.isDressBarn(): Boolean = isDressBarn

/**
 * Same as the property. Both read the repository's flag.
 */
fun ShopifyStoreRepositoryInterface.isCultureKings(): Boolean = isCultureKings
