package co.belvirex.app.search.modules.photosearch.viewobjects

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An item found in the photo: its [title] and where it is, as fractions (0..1) of the image's
 * width and height; [productIds] are the catalog products offered for it.
 */
@Parcelize
data class DotMarker(
    val id: String,
    val title: String,
    val centerCoordinate: Pair<Float, Float>,
    val productIds: List<String>
) : Parcelable
