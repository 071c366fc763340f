/*
 * Feeds a RecyclerView gallery from a list of image URLs. setImages swaps the list and redraws
 * every page. onCreateViewHolder builds a bare ImageView in code, and onBindViewHolder loads the
 * URL through the shared Glide request manager and wires a tap to the callback with that view and
 * URL.
 */
package co.belvirex.app.productdetails.utils.viewHolders

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.utils.extensions.setUrlWithOwner
import com.bumptech.glide.RequestManager

/**
 * The gallery's pages, one image each. Every image carries the transition name the full image
 * screen uses, so a tap can animate the picture into it.
 */
class ImageCarouselAdapter(
    private val glide: RequestManager,
    private val onImageClick: (ImageView, String) -> Unit
) : RecyclerView.Adapter<ImageCarouselAdapter.ImageViewHolder>() {

    private var images: List<String> = emptyList()

    /**
     * Replaces the whole list and redraws every page, with no per-item diff.
     */
    fun setImages(images: List<String>) {
        this.images = images
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder =
        ImageViewHolder(ImageView(parent.context).apply {
            // Uses the parent's measured width so each page fills the carousel. Before layout the
            // width is 0, so it falls back to MATCH_PARENT.
            layoutParams = RecyclerView.LayoutParams(parent.width.takeIf { it > 0 } ?: ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
            adjustViewBounds = true
            transitionName = TRANSITION_NAME
        })

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val url = images[position]
        holder.image.setUrlWithOwner(glide, url)
        // The listener is set again on every bind, so a recycled view reports the URL it shows
        // now.
        holder.image.setOnClickListener { onImageClick(holder.image, url) }
    }

    override fun getItemCount(): Int = images.size

    class ImageViewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    companion object {
        const val TRANSITION_NAME = "pdp_gallery_image"
    }
}
