/*
 * Gives dashboard rows a shared layout of a title plus a list. Subclasses turn their block into
 * `DashboardEntry` values and pass them to `show`, which sets the title and hands the entries to
 * `DashboardEntriesAdapter`. Each entry carries its own tap closure, so the adapter only binds
 * titles and images through the holder's Glide manager. `productEntries` and
 * `collectionTitleClick` build the usual product taps and title taps from an `ItemsClickListener`.
 */
package co.belvirex.app.main.dashboard.viewholders

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.main.R
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.shopify.getImage
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

/** A dashboard row made of a title and a list of picture entries (products, collections, photos). */
abstract class DashboardListBlockViewHolder(glideManager: RequestManager, parent: ViewGroup) :
    DashboardBlockViewHolder(parent, R.layout.item_dashboard_list_block) {

    protected val titleView: TextView = itemView.findViewById(R.id.dashboardBlockTitle)
    protected val listView: RecyclerView = itemView.findViewById(R.id.dashboardBlockList)
    protected val adapter = DashboardEntriesAdapter(glideManager)

    init {
        // A subclass may swap in another adapter or layout manager in its own `init`, which runs
        // after this one.
        listView.adapter = adapter
    }

    protected fun show(title: String?, entries: List<DashboardEntry>, onTitleClick: (() -> Unit)? = null) {
        titleView.text = title
        // A null or empty title hides the header entirely.
        titleView.setVisible(!title.isNullOrEmpty())
        // Passing null removes a listener left on this recycled holder by an earlier bind. A
        // non-null click is wrapped into a view listener.
        titleView.setOnClickListener(onTitleClick?.let { click -> { _ -> click() } })
        adapter.entries = entries
    }

    /** One entry per product; a tap opens the product. */
    protected fun productEntries(
        products: List<Storefront.Product>,
        collection: BelvirexCollection?,
        itemsClickListener: ItemsClickListener
    ): List<DashboardEntry> = products.map { product ->
        DashboardEntry(product.title, product.getImage()) {
            // Every tap is tagged `dashboard_featured_products`, whichever block built the
            // entries, and keeps the collection for the product screen.
            itemsClickListener.onProductClicked(ProductWithIntentParams(product, ProductViewSource.dashboard_featured_products, collection))
        }
    }

    /** The title opens the whole collection. */
    protected fun collectionTitleClick(collection: BelvirexCollection?, itemsClickListener: ItemsClickListener): (() -> Unit)? =
        collection?.let { { itemsClickListener.onCollectionClicked(it, CollectionViewSource.dashboard_single_collection_circle) } }
}

data class DashboardEntry(val title: String?, val imageUrl: String?, val onClick: () -> Unit)

class DashboardEntriesAdapter(private val glideManager: RequestManager) : RecyclerView.Adapter<DashboardEntriesAdapter.EntryViewHolder>() {

    var entries: List<DashboardEntry> = emptyList()
        set(value) {
            field = value
            // Each assignment redraws the whole list, with no diffing, so even an equal list
            // rebinds every entry.
            notifyDataSetChanged()
        }

    /** Hides the entries' titles (photo lists). */
    var showTitles = true
    /**
     * Changing this or `showTitles` does not redraw anything by itself. Set them before `entries`
     * so the next bind uses them.
     */
    var scaleType = ImageView.ScaleType.CENTER_CROP

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = EntryViewHolder(parent)

    override fun getItemCount() = entries.size

    override fun onBindViewHolder(holder: EntryViewHolder, position: Int) {
        val entry = entries[position]
        holder.title.text = entry.title
        holder.title.setVisible(showTitles)
        holder.image.scaleType = scaleType
        holder.image.setUrlWithOwner(glideManager, entry.imageUrl)
        holder.itemView.setSafeOnClickListener { entry.onClick() }
    }

    class EntryViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_dashboard_list_entry)) {
        val image: ImageView = itemView.findViewById(R.id.dashboardEntryImage)
        val title: TextView = itemView.findViewById(R.id.dashboardEntryTitle)
    }
}
