package co.belvirex.app.collectionlist.listeners

import co.belvirex.app.collectionlist.CollectionItem

/**
 * A tap on a collection (or menu) entry of the collection lists.
 */
interface OnCollectionItemClickListener {
    /**
     * Receives the tapped entry as bound, whether it holds a collection, a navigation item or
     * both.
     */
    fun onCollectionItemClick(collectionItem: CollectionItem)
}
