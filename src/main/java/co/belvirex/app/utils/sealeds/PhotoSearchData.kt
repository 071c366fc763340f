package co.belvirex.app.utils.sealeds

import android.net.Uri
import android.os.Parcelable
import co.belvirex.app.search.modules.photosearch.viewobjects.DotMarker
import com.belvirex.tracker.events.ProductViewSource
import kotlinx.parcelize.Parcelize

/** What a photo search hands to its results screen. */
sealed class PhotoSearchData : Parcelable {
    /** The searched image (a local [imageUri] or a remote [imageUrl]) and the items found in it. */
    @Parcelize
    data class PhotoResults(
        val imageUri: Uri?,
        val imageUrl: String?,
        val dots: List<DotMarker>,
        val source: ProductViewSource?
    ) : PhotoSearchData()
}
