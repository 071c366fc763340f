/*
 * Feeds a list of Storefront products into a RecyclerView as grid cells, with one holder per
 * product. Assigning products redraws every cell. block supplies the name used by analytics and
 * the collection passed on click, so it should be set before holders are created. Each bind wires
 * the cell's click to analytics and the shared listener, and binding the last position asks
 * scrollBottomListener for more.
 */
package co.belvirex.app.main.dashboard.viewholders.featuredProductsGrid

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.main.dashboard.DashboardBlock
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.listeners.ScrollBottomListener
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setWidthAsHalf
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.ProductViewSource

private typealias FeaturedProductsGridViewHolder = FeaturedProductsGridItemViewHolder

class FeaturedProductsGridAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    private val scrollBottomListener: ScrollBottomListener? = null
) : RecyclerView.Adapter<FeaturedProductsGridViewHolder>() {

    /**
     * Built on first use, which is the first click that finds a block set.
     */
    private val analyticsHelper: AnalyticsInterface by lazy {
        AnalyticsHelper.newInstance()
    }

    /**
     * Read when holders are created (for the name) and at click time (for the analytics name and
     * the collection in the click params). While it is null, holders get an empty name and clicks
     * log nothing.
     */
    var block: DashboardBlock.FeaturedProductsGridBlock? = null

    /**
     * Every assignment triggers a full rebind through notifyDataSetChanged, even when the same
     * list is assigned again.
     */
    var products = listOf<Storefront.Product>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeaturedProductsGridViewHolder {
        // The block name is captured once here, so holders created before block is assigned keep
        // an empty name after it is set.
        return FeaturedProductsGridViewHolder(
            glideManager,
            parent,
            block?.name.orEmpty(),
            itemsClickListener
        ).apply {
            itemView.setWidthAsHalf()
        }
    }

    override fun getItemCount(): Int = products.size

    override fun onBindViewHolder(holder: FeaturedProductsGridViewHolder, position: Int) {
        // getOrNull makes a position past the end of the list bind nothing instead of throwing.
        val product = products.getOrNull(position)
        if (product != null) {
            holder.setupProductView(product)

            // The product is captured at each bind, so a recycled holder's click reports the
            // product it was last bound to.
            holder.itemView.setSafeOnClickListener {
                block?.let { analyticsHelper.logFeaturedProductsGridProductClicked(it.name, product) }
                itemsClickListener.onProductClicked(ProductWithIntentParams(product, ProductViewSource.dashboard_featured_products, block?.collection))
            }

            // load more items
            if (position == products.lastIndex) {
                // Fires each time the last position is bound, including when scrolling back to it,
                // so the listener must tolerate repeated calls. An empty list never triggers it.
                scrollBottomListener?.onBottomReached()
            }
        }
    }
}
