/*
 * Builds and starts the products-list screen for a collection object, a collection handle, a raw
 * collection id or a search query. openProductsListActivity only starts the intent that
 * getProductsListActivityIntent builds, so extras are defined once.
 */
package co.belvirex.app.utils.navigation

import android.content.Context
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.utilities.enums.AddressableActivities
import com.belvirex.tracker.events.CollectionViewSource

object ProductsListNavigator {

    fun openProductsListActivity(
        context: Context,
        source: CollectionViewSource,
        collection: BelvirexCollection? = null,
        collectionHandle: String? = null,
        collectionRawId: String? = null,
        searchQuery: String? = null
    ) {
        // Arguments are passed by position, so their order has to match
        // getProductsListActivityIntent's parameters.
        context.startActivity(
            getProductsListActivityIntent(
                context.packageName,
                source,
                collection,
                collectionHandle,
                collectionRawId,
                searchQuery
            )
        )
    }

    fun getProductsListActivityIntent(
        packageName: String,
        source: CollectionViewSource,
        collection: BelvirexCollection? = null,
        collectionHandle: String? = null,
        collectionRawId: String? = null,
        searchQuery: String? = null
    ) = AddressableActivities.PRODUCTS_LIST_ACTIVITY.getIntentFor(packageName).apply {
        putExtra("collection", collection)
        putExtra("collectionHandle", collectionHandle)
        // The raw id is stored under "collection_shopify_id" here, while the product-details
        // intent stores its collectionRawId under "collection_id".
        putExtra("collection_shopify_id", collectionRawId)
        putExtra("source", source)
        // All five extras are always put, so a missing value arrives as a null entry, not an
        // absent key.
        putExtra("search_query", searchQuery)
    }

}
