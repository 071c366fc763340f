/*
 * Holds one CollectionSubItemsData, which setCollectionSubItemsData replaces whole before
 * redrawing every row. Whether there is a header row is worked out from the image on each call.
 * Row counts, view types and item indexes therefore all shift by one together when an image is
 * set. Sub-item rows reuse CollectionViewHolder from the main list.
 */
package co.belvirex.app.collectionlist.viewHolders

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.collectionlist.CollectionItem
import co.belvirex.app.collectionlist.R
import co.belvirex.app.collectionlist.listeners.OnCollectionItemClickListener
import co.belvirex.app.collectionlist.pokos.CollectionSubItemsData
import com.bumptech.glide.RequestManager

/**
 * The sub-items of a navigation item: its image as a header when it has one, then one row per
 * sub-item (image and title; a tap goes to [collectionItemClickListener]).
 */
class CollectionSubItemAdapter(
    private val glide: RequestManager,
    private val collectionItemClickListener: OnCollectionItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts with no image and no items, so the adapter shows nothing until data is set.
     */
    private var data = CollectionSubItemsData(null, emptyList())

    private val hasHeader: Boolean get() = data.image != null

    @SuppressLint("NotifyDataSetChanged")
    fun setCollectionSubItemsData(collectionSubItemsData: CollectionSubItemsData) {
        data = collectionSubItemsData
        notifyDataSetChanged()
    }

    /**
     * For example, an image and three sub-items give four rows, while no image and three sub-items
     * give three.
     */
    override fun getItemCount(): Int = data.collectionItems.size + if (hasHeader) 1 else 0

    /**
     * Only position 0 is the header, and only when an image is set.
     */
    override fun getItemViewType(position: Int): Int =
        if (hasHeader && position == 0) TYPE_HEADER else TYPE_COLLECTION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            HeaderViewHolder(inflater.inflate(R.layout.item_collection_sub_items_header, parent, false))
        } else {
            CollectionViewHolder(inflater.inflate(R.layout.item_collection_list, parent, false), glide, collectionItemClickListener)
        }
    }

    /**
     * The header loads the image into its view. A collection row at position p binds sub-item p -
     * 1 when there is a header and p when there is not.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> data.image?.let { glide.load(it).into(holder.imageView) }
            is CollectionViewHolder -> holder.bind(data.collectionItems[position - if (hasHeader) 1 else 0])
        }
    }

    private class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.headerImageView)
    }

    private companion object {
        const val TYPE_HEADER = 0
        const val TYPE_COLLECTION = 1
    }
}
