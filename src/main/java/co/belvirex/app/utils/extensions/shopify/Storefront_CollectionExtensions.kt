package co.belvirex.app.utils.extensions.shopify

import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import com.shopify.buy3.Storefront

/**
 * The app's model of a Storefront collection: its raw (numeric) id, handle and title; the display
 * title is the filtered title (the plain title when that is blank). A collection whose handle
 * names plus sizes ("plus" as a word of the handle) is a plus-size collection.
 */
fun Storefront.Collection.toBelvirexCollection(): BelvirexCollection {
    val title = title.orEmpty()
    // Example: handles "womens-plus-dresses" and "plus_tops" are plus-size. "surplus-sale" is not,
    // since only whole words count.
    return BelvirexCollection(
        id = RawIdHelper.rawId(this),
        handle = handle.orEmpty(),
        title = title,
        displayTitle = getFilteredTitle() ?: title,
        isPlusSize = handle.orEmpty().split('-', '_').any { it.equals("plus", ignoreCase = true) }
    )
}
