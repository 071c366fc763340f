package co.belvirex.app.collectionlist.pokos

import co.belvirex.app.collectionlist.CollectionItem

/**
 * What the collection list shows: its items and whether the search header offers the barcode
 * and photo search entries. The view model names the flags by their switches (isBarcodeEnabled,
 * isPhotoSearchEnabled), the fragment by what they show (showBarcodeScanner, showPhotoSearch).
 */
data class CollectionListState(
    val collectionItems: List<CollectionItem>,
    val isBarcodeEnabled: Boolean,
    val isPhotoSearchEnabled: Boolean
) {
    /**
     * Plain aliases: each reads its flag on every access and never differs from it.
     */
    val showBarcodeScanner: Boolean get() = isBarcodeEnabled
    val showPhotoSearch: Boolean get() = isPhotoSearchEnabled
}
