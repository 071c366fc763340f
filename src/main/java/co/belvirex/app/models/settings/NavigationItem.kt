package co.belvirex.app.models.settings

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An entry of the collections menu; it opens [collectionId], or lists [subItems].
 */
@Parcelize
data class NavigationItem(
    val title: String? = null,
    val itemId: Long = 0,
    val collectionId: Long? = null,
    val imageUrl: String? = null,
    val subItems: List<NavigationItem>? = null
) : Parcelable
