/*
 * Pairs an optional storefront collection with an optional navigation entry as a parcelable list
 * row. Its title is taken from the navigation entry first.
 */
package co.belvirex.app.collectionlist

import android.os.Parcelable

import co.belvirex.app.models.settings.NavigationItem
import co.belvirex.app.utils.extensions.shopify.getFilteredTitle

import com.shopify.buy3.Storefront

import kotlinx.parcelize.Parcelize

@Parcelize
data class CollectionItem(
    val collection: Storefront.Collection?,
    val navigationItem: NavigationItem?
) : Parcelable {

    /**
     * This falls back to the collection's filtered title only when the navigation title is null.
     */
    val title: String?
        get() = navigationItem?.title ?: collection?.getFilteredTitle()
}
