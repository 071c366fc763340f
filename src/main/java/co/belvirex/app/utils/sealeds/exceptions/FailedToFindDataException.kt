/*
 * Lookup failures for products and collections, each carrying the id that was not found.
 */
package co.belvirex.app.utils.sealeds.exceptions

sealed class FailedToFindDataException(message: String) : Exception(message) {
    /**
     * A message passed in replaces the default, so the id is then kept only in productId.
     */
    data class FailedToFindProductException(val productId: String = "", override val message: String = "Failed to find product $productId") :
        FailedToFindDataException(message)

    data class FailedToFindCollectionException(val collectionId: String = "", override val message: String = "Failed to find collection $collectionId") :
        FailedToFindDataException(message)
}
