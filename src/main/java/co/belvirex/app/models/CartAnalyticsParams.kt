/*
 * Groups where and how an item was added to the cart with optional collection details for
 * analytics. The collection id and title default to the given collection's values, or null without
 * one.
 */
package co.belvirex.app.models

import co.belvirex.datamodel.models.commerce.BelvirexCollection
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType

data class CartAnalyticsParams(
    val cartAddSource: CartAddSource,
    val cartAddType: CartAddType,
    val collection: BelvirexCollection? = null,
    val collectionRawId: String? = collection?.id,
    val collectionTitle: String? = collection?.displayTitle
)
