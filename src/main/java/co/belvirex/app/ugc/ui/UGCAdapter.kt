/*
 * Shows each UGCItem as one image, loaded through the given Glide RequestManager, and reports taps
 * to UGCListener. ListAdapter diffs each submitted list with DIFF, treating items with the same
 * image URL as the same item.
 */
package co.belvirex.app.ugc.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.ugc.ui.models.UGCItem
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import com.bumptech.glide.RequestManager

/** Shoppers' photos; a tap opens the first product tagged in the photo. */
class UGCAdapter(private val glide: RequestManager, private val listener: UGCListener) :
    ListAdapter<UGCItem, UGCAdapter.UGCViewHolder>(DIFF) {

    class UGCViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        UGCViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ugc, parent, false) as ImageView)

    override fun onBindViewHolder(holder: UGCViewHolder, position: Int) {
        val item = getItem(position)
        holder.imageView.setUrlWithOwner(glide, item.imageUrl)
        /**
         * A photo with no tagged product ignores the tap.
         */
        holder.imageView.setSafeOnClickListener { item.products.firstOrNull()?.let(listener::onProductClicked) }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<UGCItem>() {
            override fun areItemsTheSame(oldItem: UGCItem, newItem: UGCItem) = oldItem.imageUrl == newItem.imageUrl
            // When an item keeps its URL but is not equal to the old one, that row is rebound
            // rather than removed and inserted.
            override fun areContentsTheSame(oldItem: UGCItem, newItem: UGCItem) = oldItem == newItem
        }
    }
}
