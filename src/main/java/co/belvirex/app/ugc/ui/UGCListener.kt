package co.belvirex.app.ugc.ui

import co.belvirex.datamodel.models.ugc.UGCProduct

/** Told when a product tagged in a shopper's photo is tapped. */
interface UGCListener {
    /**
     * UGCAdapter only passes the first product tagged in a photo.
     */
    fun onProductClicked(product: UGCProduct)

    /** The whole feed is asked for. */
    fun onViewAllClicked()
}
