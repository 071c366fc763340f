/*
 * Puts a search bar header at position 0 and one collection row per item after it, so each row's
 * position is its item index plus one. Setting collectionItems redraws the whole list. The barcode
 * and photo flags are fixed at construction and applied to the header on each bind.
 * CollectionViewHolder is shared with the sub-items adapter and sets its click listener on every
 * bind.
 */
package co.belvirex.app.collectionlist.viewHolders

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.collectionlist.CollectionItem
import co.belvirex.app.collectionlist.R
import co.belvirex.app.collectionlist.listeners.OnCollectionItemClickListener
import co.belvirex.commonui.databinding.ItemSearchBarBinding
import co.belvirex.commonui.listeners.SearchBarListener
import com.bumptech.glide.RequestManager

/**
 * The collection list: a search bar header (with the barcode and photo search icons when those
 * are enabled; a tap anywhere on it goes to [searchBarListener]) and one row per collection item
 * (image and title; a tap goes to [collectionItemClickListener]).
 */
class CollectionListAdapter(
    private val glide: RequestManager,
    private val collectionItemClickListener: OnCollectionItemClickListener,
    private val searchBarListener: SearchBarListener,
    private val showBarcodeScanner: Boolean,
    private val showPhotoSearch: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var collectionItems: List<CollectionItem> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * One more than the item count for the header, so an empty list still shows the search bar.
     */
    override fun getItemCount(): Int = collectionItems.size + 1

    override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_SEARCH_BAR else TYPE_COLLECTION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_SEARCH_BAR) {
            SearchBarViewHolder(ItemSearchBarBinding.inflate(inflater, parent, false))
        } else {
            CollectionViewHolder(inflater.inflate(R.layout.item_collection_list, parent, false), glide, collectionItemClickListener)
        }
    }

    /**
     * A collection row reads the item at position minus one to skip the header; for example,
     * position 1 binds item 0.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SearchBarViewHolder -> holder.bind()
            is CollectionViewHolder -> holder.bind(collectionItems[position - 1])
        }
    }

    private inner class SearchBarViewHolder(private val binding: ItemSearchBarBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            binding.searchBar.setup(clickListener = searchBarListener::onSearchBarClicked)
            // The barcode icon is only ever switched on here, while the photo search flag is
            // passed through as it is.
            if (showBarcodeScanner) binding.searchBar.showBarcode()
            binding.searchBar.showPhotoSearch(showPhotoSearch)
        }
    }

    private companion object {
        const val TYPE_SEARCH_BAR = 0
        const val TYPE_COLLECTION = 1
    }
}

/** A collection row of the list and of the sub-items: image and title; a tap goes to [clickListener]. */
internal class CollectionViewHolder(
    view: View,
    private val glide: RequestManager,
    private val clickListener: OnCollectionItemClickListener
) : RecyclerView.ViewHolder(view) {
    /**
     * Looks up both views once per holder, so a bind only changes their content.
     */
    private val imageView: ImageView = view.findViewById(R.id.collectionImageView)
    private val titleTextView: TextView = view.findViewById(R.id.collectionTitleTextView)

    fun bind(item: CollectionItem) {
        titleTextView.text = item.title
        // The menu's own image wins over the collection's.
        val imageUrl = item.navigationItem?.imageUrl ?: item.collection?.image?.url
        // Clears the image when there is no URL, so a recycled row does not keep the previous
        // item's picture.
        if (imageUrl != null) glide.load(imageUrl).into(imageView) else glide.clear(imageView)
        // Sets a fresh listener on each bind, so a tap reports the item currently bound rather
        // than an earlier one.
        itemView.setOnClickListener { clickListener.onCollectionItemClick(item) }
    }
}
