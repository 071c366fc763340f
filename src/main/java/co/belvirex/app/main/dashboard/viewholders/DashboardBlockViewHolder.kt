/*
 * Base for dashboard rows. Each subclass passes its layout to the constructor, which inflates it
 * into itemView, and receives data through the block property. The property calls onBlockChange
 * only for a new, non-null value. From there subclasses call setupViewEvent and setupClick. Both
 * helpers branch on the destination type to log through AnalyticsHelper, and the click helper then
 * forwards navigation to ItemsClickListener.
 */
package co.belvirex.app.main.dashboard.viewholders

import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.main.dashboard.DashboardBlock
import co.belvirex.app.main.dashboard.DashboardBlockDestination
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.datamodel.models.analytics.BlockAnalytics

import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource

abstract class DashboardBlockViewHolder(parent: ViewGroup, @LayoutRes layoutId: Int) : RecyclerView.ViewHolder(parent.inflate(layoutId)) {

    /**
     * Equality decides: assigning a block equal to the current one does no work. Assigning null
     * stores null but leaves the views showing the previous block.
     */
    var block: DashboardBlock? = null
        set(value) {
            if (field != value) {
                field = value
                value?.run {
                    onBlockChange(value)
                }
            }
        }

    abstract fun onBlockChange(block: DashboardBlock)

    /**
     * Logs at once when called, so a view is recorded on every bind of a different block. A null
     * destination logs nothing.
     */
    fun setupViewEvent(destination: DashboardBlockDestination?, blockAnalytics: BlockAnalytics) {
        when (destination) {
            is DashboardBlockDestination.Collection -> AnalyticsHelper.newInstance()
                .logCollectionBlockViewed(
                    blockAnalytics, destination.collection
                )
            is DashboardBlockDestination.Webpage -> AnalyticsHelper.newInstance()
                .logWebPageBlockViewed(
                    blockAnalytics
                )
            is DashboardBlockDestination.Product -> AnalyticsHelper.newInstance()
                .logProductBlockViewed(
                    blockAnalytics, destination.productId
                )
            is DashboardBlockDestination.Static -> AnalyticsHelper.newInstance()
                .logStaticBlockViewed(
                    blockAnalytics
                )
        }
    }

    /**
     * The handler captures the destination and analytics passed here, so a click acts on the block
     * from the latest call.
     */
    fun setupClick(
        itemsClickListener: ItemsClickListener,
        collectionViewSource: CollectionViewSource,
        productViewSource: ProductViewSource,
        blockAnalytics: BlockAnalytics,
        destination: DashboardBlockDestination?
    ) {
        itemView.setSafeOnClickListener {
            // Each handled branch logs the click first and then hands off to the listener. Static
            // and null destinations match no branch, so the click does nothing.
            when (destination) {
                is DashboardBlockDestination.Collection -> {
                    AnalyticsHelper.newInstance()
                            .logCollectionBlockClicked(blockAnalytics, destination.collection)
                    itemsClickListener.onCollectionClicked(
                            destination.collection,
                            collectionViewSource)
                }
                is DashboardBlockDestination.Webpage -> {
                    AnalyticsHelper.newInstance()
                            .logWebPageBlockClicked(blockAnalytics)
                    itemsClickListener.onWebPageClick(destination.url)
                }
                is DashboardBlockDestination.Product -> {
                    AnalyticsHelper.newInstance()
                            .logProductBlockClicked(blockAnalytics)
                    itemsClickListener.onBlockWithProductClicked(
                            destination.productId,
                            productViewSource)
                }
            }
        }
    }

}
