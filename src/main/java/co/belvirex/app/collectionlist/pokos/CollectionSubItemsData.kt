package co.belvirex.app.collectionlist.pokos

import co.belvirex.app.collectionlist.CollectionItem

/**
 * What the sub-items screen shows: the navigation item's image as a header (none when null) and
 * one entry per sub-item.
 */
data class CollectionSubItemsData(
    val image: String?,
    val collectionItems: List<CollectionItem>
)
