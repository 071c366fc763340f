/*
 * Feeds a row of collection circles from a dashboard multi-collection block. The parent holder
 * sets block and then collectionsWithImages. Each bind passes one collection with its image to an
 * item holder, together with the block's hideTitles flag. A tap logs an analytics event when a
 * block is set, then forwards the collection to the shared click listener.
 */
package co.belvirex.app.main.dashboard.viewholders.multiCollectionsCircles

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.main.dashboard.DashboardBlock
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.datamodel.models.commerce.BelvirexCollectionWithImage
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.bumptech.glide.RequestManager
import com.belvirex.tracker.events.CollectionViewSource

class DashboardMultiCollectionsCirclesAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener
) : RecyclerView.Adapter<DashboardMultiCollectionsCirclesItemViewHolder>() {

    private val analyticsHelper: AnalyticsInterface by lazy { AnalyticsHelperInitializer() }

    var block: DashboardBlock.MultiCollectionBlock? = null

    /**
     * Assigning a new list redraws every row through notifyDataSetChanged, so block should be
     * assigned first for rows to read its current hideTitles.
     */
    var collectionsWithImages: List<BelvirexCollectionWithImage> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DashboardMultiCollectionsCirclesItemViewHolder {
        return DashboardMultiCollectionsCirclesItemViewHolder(glideManager, parent)
    }

    override fun getItemCount() = collectionsWithImages.size

    override fun onBindViewHolder(holder: DashboardMultiCollectionsCirclesItemViewHolder, position: Int) {
        val collectionWithImage = collectionsWithImages[position]
        val collection = collectionWithImage.collection

        holder.setupView(
            collectionWithImage = collectionWithImage,
            hideTitles = block?.hideTitles.orFalse()
        )

        // The collection is captured when the row is bound, while block is read when the tap
        // happens, so the logged block name follows the latest assignment.
        holder.itemView.setSafeOnClickListener {
            block?.let {
                analyticsHelper.logMultipleCollectionsCirclesCollectionClicked(it.name, collection)
            }
            itemsClickListener.onCollectionClicked(
                collection = collection,
                source = CollectionViewSource.dashboard_single_collection_circle
            )
        }
    }
}
