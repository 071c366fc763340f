/*
 * Binds one circle cell. It shows the collection's display title and loads the image through the
 * shared Glide manager at a requested size of 500. It also sets the cell's width percentage to 40
 * and shows the overlay only when titles are not hidden.
 */
package co.belvirex.app.main.dashboard.viewholders.multiCollectionsCircles

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.main.R
import co.belvirex.app.main.databinding.ItemDashboardMultiCollectionsCirclesItemBinding
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.shopify.shopifyUrlWithSize
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.setWidthPercentage
import co.belvirex.datamodel.models.commerce.BelvirexCollectionWithImage
import com.bumptech.glide.RequestManager

class DashboardMultiCollectionsCirclesItemViewHolder(
    private val glideManager: RequestManager,
    parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_dashboard_multi_collections_circles_item)) {

    private val binding = ItemDashboardMultiCollectionsCirclesItemBinding.bind(itemView)

    fun setupView(collectionWithImage: BelvirexCollectionWithImage, hideTitles: Boolean) {
        with (binding) {
            itemTitle.text = collectionWithImage.collection.displayTitle
            itemImage.setUrlWithOwner(
                glideManager = glideManager,
                url = collectionWithImage.imageUrl?.shopifyUrlWithSize(500)
            )
            root.setWidthPercentage(40)
            // When hideTitles is true the overlay is hidden, yet the title text is still set on
            // every bind.
            itemOverlay.setVisible(hideTitles.not())
        }
    }
}
