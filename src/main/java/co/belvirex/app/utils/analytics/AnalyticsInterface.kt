package co.belvirex.app.utils.analytics

import co.belvirex.datamodel.models.commerce.BelvirexCollection

/**
 * The analytics events screens log through [AnalyticsHelper].
 */
interface AnalyticsInterface {
    fun logBrowseOpened()
    fun logBrowseSubMenuCollectionOpened(title: String)
    fun logBrowseCollectionClicked(collection: BelvirexCollection)
    fun logSearchBarBlockClicked()

    /** A customer signed in or created an account and is now signed in. */
    fun logSignInSignUp()
}
