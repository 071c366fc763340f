/*
 * Shows a list of image URLs as fixed-size square thumbnails. Each one is an ImageView built in
 * code and loaded through the given Glide request manager, and setUrls replaces the whole list and
 * redraws every row.
 */
package co.belvirex.app.utils.adapters

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.commonandroid.helpers.DimensionHelper
import com.bumptech.glide.RequestManager

/**
 * The item images of the abandoned cart and checkout queue dialogs.
 */
class AbandonedItemsAdapter(private val glide: RequestManager) :
    RecyclerView.Adapter<AbandonedItemsAdapter.ImageHolder>() {

    private var urls: List<String?> = emptyList()

    fun setUrls(urls: List<String?>) {
        this.urls = urls
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        // 64 dp converted to pixels for this screen and used for both width and height, so every
        // thumbnail is square.
        val size = DimensionHelper.convertDpToPixel(ITEM_SIZE_DP, parent.context).toInt()
        return ImageHolder(ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(size, size)
            scaleType = ImageView.ScaleType.CENTER_CROP
        })
    }

    override fun getItemCount() = urls.size

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        // A null URL is passed on as it is, with no placeholder.
        holder.imageView.setUrlWithOwner(glide, urls[position], null)
    }

    class ImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    private companion object {
        const val ITEM_SIZE_DP = 64f
    }
}
