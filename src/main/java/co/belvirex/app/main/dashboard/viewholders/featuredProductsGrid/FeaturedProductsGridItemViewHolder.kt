/*
 * Renders one product in the featured grid from item_products_grid and hands its views to the
 * ProductViewHolder base by key. setupProductView forwards to the base and then remembers the
 * product. The click handler registered in init reads that product at click time, logs analytics
 * under blockName and notifies itemsClickListener.
 */
package co.belvirex.app.main.dashboard.viewholders.featuredProductsGrid

import android.view.View
import android.view.ViewGroup
import co.belvirex.app.R
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.utils.adapters.ProductViewHolder
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonui.databinding.ItemProductsGridBinding
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.ProductViewSource

open class FeaturedProductsGridItemViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    private var blockName: String,
    private val itemsClickListener: ItemsClickListener? = null,
    view: View = parent.inflate(R.layout.item_products_grid)
) : ProductViewHolder(glideManager, view) {

    private val binding = ItemProductsGridBinding.bind(view)

    /**
     * Created on the first click that finds a product.
     */
    private val analyticsHelper: AnalyticsInterface by lazy {
        AnalyticsHelper.newInstance()
    }

    override val cardDimenRatio: String
        get() = "H,168:252"

    /**
     * Null until the first setupProductView call, so a click before then does nothing.
     */
    var product: Storefront.Product? = null

    init {
        // Registered once per holder, so it reads the product field on each click rather than
        // capturing a single product.
        itemView.setSafeOnClickListener {
            product?.let {
                analyticsHelper.logFeaturedProductsGridProductClicked(blockName, it)
                itemsClickListener?.onProductClicked(ProductWithIntentParams(it, ProductViewSource.dashboard_featured_products))
            }
        }
    }

    /**
     * Rebuilt as a new map on every read. Each key names one bound view.
     */
    override val viewsList: Map<String, View> get() = mutableMapOf(
        "itemPrice" to binding.itemPrice,
        "itemName" to binding.itemName,
        "image" to binding.image,
        "soldOut" to binding.soldOut,
        "promoBannerImageOverlay" to binding.promoBannerImageOverlay,
        "promoBannerTitleText" to binding.promoBannerTitleText
    )

    override fun setupProductView(product: Storefront.Product) {
        super.setupProductView(product)
        // Stored after the base setup, so the click handler refers to the product just shown.
        this.product = product
    }
}
