/*
 * Provides an analytics factory and the click event for a collection in a
 * multiple-collections-circles block. The event uses the shared collection keys plus the block's
 * name.
 */
package co.belvirex.app.main.dashboard.viewholders.multiCollectionsCircles

import co.belvirex.app.main.dashboard.viewholders.collectionProperties
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import com.belvirex.tracker.BelvirexTracker

/**
 * Capitalized like a constructor, hence the suppression; it returns whatever
 * `AnalyticsHelper.newInstance` gives.
 */
@Suppress("FunctionName")
fun AnalyticsHelperInitializer(): AnalyticsInterface = AnalyticsHelper.newInstance()

@Suppress("UnusedReceiverParameter")
fun AnalyticsInterface.logMultipleCollectionsCirclesCollectionClicked(blockName: String, collection: BelvirexCollection) =
    BelvirexTracker.track("multiple_collections_circles_collection_clicked", collectionProperties(collection) + ("blockName" to blockName))
