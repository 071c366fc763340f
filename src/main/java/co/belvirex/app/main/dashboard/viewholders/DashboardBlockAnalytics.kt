/*
 * Each function ignores its `AnalyticsInterface` receiver and sends straight to `BelvirexTracker`.
 * It merges the block's own properties with event-specific ones: the collection id and name, or
 * the product id.
 */
package co.belvirex.app.main.dashboard.viewholders

import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.datamodel.models.analytics.BlockAnalytics
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import com.belvirex.tracker.BelvirexTracker

/*
 * The dashboard block events, sent to the tracker like the app's other events. They are kept
 * with the dashboard holders that log them.
 */

@Suppress("UnusedReceiverParameter")
fun AnalyticsInterface.logCollectionBlockViewed(block: BlockAnalytics, collection: BelvirexCollection) =
    BelvirexTracker.track("collection_block_viewed", block.toProperties() + collectionProperties(collection))

@Suppress("UnusedReceiverParameter")
fun AnalyticsInterface.logWebPageBlockViewed(block: BlockAnalytics) = BelvirexTracker.track("web_page_block_viewed", block.toProperties())

/**
 * `Map` plus pair adds `productId`; a `productId` key already in the block's properties would be
 * replaced.
 */
@Suppress("UnusedReceiverParameter")
fun AnalyticsInterface.logProductBlockViewed(block: BlockAnalytics, productId: String) =
    BelvirexTracker.track("product_block_viewed", block.toProperties() + ("productId" to productId))

@Suppress("UnusedReceiverParameter")
fun AnalyticsInterface.logStaticBlockViewed(block: BlockAnalytics) = BelvirexTracker.track("static_block_viewed", block.toProperties())

@Suppress("UnusedReceiverParameter")
fun AnalyticsInterface.logCollectionBlockClicked(block: BlockAnalytics, collection: BelvirexCollection) =
    BelvirexTracker.track("collection_block_clicked", block.toProperties() + collectionProperties(collection))

@Suppress("UnusedReceiverParameter")
fun AnalyticsInterface.logWebPageBlockClicked(block: BlockAnalytics) = BelvirexTracker.track("web_page_block_clicked", block.toProperties())

/**
 * Carries only the block's properties, with no product id, unlike `logProductBlockViewed`.
 */
@Suppress("UnusedReceiverParameter")
fun AnalyticsInterface.logProductBlockClicked(block: BlockAnalytics) = BelvirexTracker.track("product_block_clicked", block.toProperties())

/**
 * Shared with the multiple-collections-circles event, so collections are reported under the same
 * two keys.
 */
internal fun collectionProperties(collection: BelvirexCollection): Map<String, Any?> =
    mapOf("collectionId" to collection.id, "collectionName" to collection.displayTitle)
