/*
 * Feeds ProductWithVariant rows to a grid through ListAdapter's background diffing. Assigning
 * products submits a per-item copy of the list, and the bind methods read currentList rather than
 * that field. Tapping a row opens its product with the adapter's source and collection, and
 * binding the last row signals the optional scroll-bottom listener. An AnimateFavorite payload
 * plays the heart animation only on the row whose product id matches. Attach and detach events are
 * forwarded to the holder's onAppear and onDisappear.
 */
package co.belvirex.app.utils.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.utils.listeners.CountdownTimerListener
import co.belvirex.app.utils.listeners.FavoriteProductListener
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.listeners.ScrollBottomListener
import co.belvirex.app.utils.pokos.ProductsListFavoriteSettingsData
import co.belvirex.app.utils.sealeds.CollectionChangePayload
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setWidthAsHalf
import co.belvirex.datamodel.models.commerce.BelvirexCollection

import com.bumptech.glide.RequestManager
import com.belvirex.tracker.events.ProductViewSource

internal class ProductsListAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    private val source: ProductViewSource,
    private val scrollBottomListener: ScrollBottomListener? = null,
    private val showQuickAdd: Boolean = false,
    private val favoriteProductListener: FavoriteProductListener? = null,
    private val collection: BelvirexCollection?,
    private val countdownTimerListener: CountdownTimerListener? = null
) : ListAdapter<ProductWithVariant, ProductsListViewHolder>(
    ProductsListAdapterDiffCallback()
) {

    var products = listOf<ProductWithVariant>()
        set(items) {
            // ListAdapter ignores a submit of the very list instance it already holds, so building
            // a new list here keeps a re-assignment of the same list from being dropped.
            val ourItemsCopy = mutableListOf<ProductWithVariant>()

            for (item in items) {
                ourItemsCopy.add(item.copy())
            }

            field = ourItemsCopy

            // The differ applies the list after its background diff; until then the bind methods
            // read its current list, which matches the positions the rows are bound at.
            submitList(field)
        }

    /**
     * Read at each full bind and passed to every row; setting it does not rebind rows already on
     * screen.
     */
    var productsListFavoriteSettingsData: ProductsListFavoriteSettingsData? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductsListViewHolder {
        return ProductsListViewHolder(
            glideManager = glideManager,
            parent = parent,
            itemsClickListener = itemsClickListener,
            showQuickAdd = showQuickAdd,
            favoriteProductListener = favoriteProductListener,
            collection = collection,
            countdownTimerListener = countdownTimerListener
        ).apply {
            itemView.setWidthAsHalf()
        }
    }

    override fun onBindViewHolder(
        viewHolder: ProductsListViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The full bind runs first on every payload call, so a payload adds the animation on top
        // of a complete rebind rather than replacing it; with no payloads this is just a full
        // bind.
        onBindViewHolder(viewHolder, position)
        currentList.getOrNull(position)?.let { data ->
            payloads.forEach { payload ->
                when (payload) {
                    is CollectionChangePayload.AnimateFavorite -> {
                        // The id check keeps a stale payload from animating a row whose position
                        // now holds a different product.
                        if (payload.product.id == data.product.id) {
                            viewHolder.animateFavorite()
                        }
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(viewHolder: ProductsListViewHolder, position: Int) {
        currentList.getOrNull(position)?.let { data ->
            viewHolder.setupProduct(data, productsListFavoriteSettingsData)
            viewHolder.itemView.setSafeOnClickListener {
                itemsClickListener.onProductClicked(
                    ProductWithIntentParams(
                        product = data.product,
                        source = source,
                        collection = collection
                    )
                )
            }
            // This fires on every bind of the last position, so scrolling away and back near the
            // end can signal the listener more than once.
            if (position == currentList.lastIndex) scrollBottomListener?.onBottomReached()
        }
    }

    override fun onViewAttachedToWindow(holder: ProductsListViewHolder) {
        with(holder) {
            onAppear()
        }
    }

    override fun onViewDetachedFromWindow(holder: ProductsListViewHolder) {
        with(holder) {
            onDisappear()
        }
    }
}
