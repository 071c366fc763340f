/*
 * Sends selected app analytics events to Airship, either as tag changes on the user or as custom
 * events. startIntegration takes off the shared Airship instance if needed, enables notifications
 * and sets the named user id from uuid. When isUrbanPlanet is set, it also applies a language tag.
 * It should run before trackEvent, because every getter reads UAirship.shared(). trackEvent keeps
 * only the events in the events list, converts the parameters to strings and hands them to one
 * handler per event. Each handler then either edits tags in TAG_GROUP on both the named user and
 * the channel, or builds and tracks a CustomEvent.
 */
package co.belvirex.app.analytics.managers

import android.app.Application
import android.content.Context
import co.belvirex.app.analytics.constants.AirshipEvents
import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.analytics.extensions.asMapOfStrings
import co.belvirex.app.analytics.propertyproviders.AnalyticsPropertyProvider
import com.urbanairship.UAirship
import com.urbanairship.analytics.CustomEvent
import com.urbanairship.channel.AirshipChannel
import com.urbanairship.channel.NamedUser
import java.util.Locale

/**
 * The constructor values stay fixed for the instance. hasAddress is read only when a log-in is
 * tracked, and uuid only in startIntegration.
 */
class AirshipManager(
    private val application: Application,
    private val isUrbanPlanet: Boolean,
    private val uuid: String,
    private val hasAddress: Boolean

) : AnalyticsManagerInterface {
    private val englishLanguage = "en"

    /**
     * Only these nine events are handled; any other event passed to trackEvent has no effect.
     */
    private val events = listOf(
        AnalyticsEvents.LOGGED_IN,
        AnalyticsEvents.LOGGED_OUT,
        AnalyticsEvents.ADDED_TO_CART,
        AnalyticsEvents.FAVORITED_ITEM,
        AnalyticsEvents.FAVORITED_LOCATION,
        AnalyticsEvents.PURCHASE_COMPLETED,
        AnalyticsEvents.ADDED_SHIPPING_INFO,
        AnalyticsEvents.PRODUCT_VIEWED,
        AnalyticsEvents.COLLECTION_VIEWED,
    )

    /**
     * This is read from UAirship.shared() on every access rather than stored, so namedUser and
     * channel are taken from the current shared instance each time.
     */
    private val airship: UAirship
        get() = UAirship.shared()

    private val namedUser: NamedUser
        get() = airship.namedUser

    private val channel: AirshipChannel
        get() = airship.channel

    /**
     * This is built on first use. Handlers that never call it (log in, log out, shipping info and
     * favorite location) do not create it.
     */
    private val analyticsPropertyProvider: AnalyticsPropertyProvider by lazy {
        createAnalyticsPropertyProvider()
    }

    override fun startIntegration(context: Context) {
        // Airship takes off only when it is neither flying nor taking off, so repeated calls do
        // not start it twice.
        if (!UAirship.isFlying() && !UAirship.isTakingOff()) {
            UAirship.takeOff(application)
        }

        airship.pushManager.userNotificationsEnabled = true
        namedUser.id = uuid

        if (isUrbanPlanet) {
            // Any default language other than "en" counts as French; for example, "es" also gets
            // FRENCH_TAG and loses ENGLISH_TAG.
            if (Locale.getDefault().language == englishLanguage) {
                englishAccountTag()
            } else {
                frenchAccountTag()
            }
        }
    }

    override fun trackEvent(
        event: AnalyticsEvents,
        parameters: Map<String, Any>
    ) {
        // Values are converted before the filter runs, so every handler receives a Map<String,
        // String>.
        val converted = parameters.asMapOfStrings()
        if (events.contains(event)) {
            when (event) {
                AnalyticsEvents.LOGGED_IN -> loggedInTag()
                AnalyticsEvents.LOGGED_OUT -> loggedOutTag()
                AnalyticsEvents.ADDED_TO_CART -> addedToCart(converted)
                AnalyticsEvents.FAVORITED_ITEM -> favoritedItem(converted)
                AnalyticsEvents.FAVORITED_LOCATION -> favoritedLocation(converted)
                AnalyticsEvents.PURCHASE_COMPLETED -> purchaseCompleted(converted)
                AnalyticsEvents.ADDED_SHIPPING_INFO -> addedShippingInfo(converted)
                AnalyticsEvents.PRODUCT_VIEWED -> productViewed(converted)
                AnalyticsEvents.COLLECTION_VIEWED -> collectionViewed(converted)
                else -> return
            }
        }

    }

    /**
     * This reads the "Title" entry from the built properties and sends it as the "Product Title"
     * property. If that entry is missing, no event is tracked.
     */
    private fun addedToCart(customAttributes: Map<String, String>) {
        val properties = analyticsPropertyProvider.buildAddedToCartParams(customAttributes)
        trackCustomEvent(
            PRODUCT_TITLE_KEY,
            PRODUCT_TITLE_KEY_NO_SPACE,
            AirshipEvents.ADDED_TO_CART.title,
            properties
        )
    }

    private fun favoritedItem(customAttributes: Map<String, String>) {
        val properties = analyticsPropertyProvider.buildFavoritedItemParams(customAttributes)
        trackCustomEvent(
            FAVORITE_ITEM_KEY_NO_SPACE,
            FAVORITE_ITEM_KEY_NO_SPACE,
            AirshipEvents.ADDED_TO_WISHLIST.title,
            properties
        )
    }

    /**
     * The map may be null. Tags are updated from the old and new store values first. Then the raw
     * "New Store" value, not provider output, is sent as "Favorite Location".
     */
    private fun favoritedLocation(customAttributes: Map<String, String>?) {
        favoritedLocationTag(
            oldStoreTitle = customAttributes?.get(OLD_STORE_KEY),
            newStoreTitle = customAttributes?.get(NEW_STORE_KEY)
        )

        trackCustomEvent(
            NEW_STORE_KEY,
            FAVORITE_LOCATION_TITLE_KEY,
            AirshipEvents.ADDED_FIRST_LOCATION.title,
            customAttributes
        )
    }

    private fun purchaseCompleted(customAttributes: Map<String, String>) {
        val properties = analyticsPropertyProvider.buildPurchaseCompletedParams(customAttributes)
        trackCustomEvent(
            TRANSACTION_ID_KEY,
            TRANSACTION_ID_KEY_NO_SPACE,
            AirshipEvents.COMPLETED_CHECKOUT.title,
            properties
        )
    }

    /**
     * The raw attributes pass straight through, and the "Shipping Address" value is sent under the
     * same key name.
     */
    private fun addedShippingInfo(customAttributes: Map<String, String>) {
        trackCustomEvent(
            SHIPPING_ADDRESS_KEY,
            SHIPPING_ADDRESS_KEY_NO_SPACE,
            AirshipEvents.ADDED_ADDRESS.title,
            customAttributes
        )
    }

    /**
     * This uses the name-building variant: the product title is appended to the VISITED title,
     * giving one event name per product and no properties.
     */
    private fun productViewed(customAttributes: Map<String, String>) {
        val properties = analyticsPropertyProvider.buildProductViewedParams(customAttributes)
        trackCustomNameEvent(
            PRODUCT_TITLE_KEY_NO_SPACE,
            AirshipEvents.VISITED.title,
            properties
        )
    }

    private fun collectionViewed(customAttributes: Map<String, String>) {
        val properties = analyticsPropertyProvider.buildCollectionViewedParams(customAttributes)
        trackCustomNameEvent(
            COLLECTION_TITLE_KEY,
            AirshipEvents.VISITED.title,
            properties
        )
    }

    /**
     * This swaps the anonymous tag for the account tag. Whether the address tag is added depends
     * on the constructor's hasAddress, not on the event parameters. Logging out swaps back only
     * the account tag.
     */
    private fun loggedInTag() {
        replaceTag(ANONYMOUS_TAG, ACCOUNT_TAG)

        if (hasAddress) {
            addTag(ADDRESS_TAG)
        }
    }

    private fun loggedOutTag() {
        replaceTag(ACCOUNT_TAG, ANONYMOUS_TAG)
    }

    private fun englishAccountTag() {
        replaceTag(FRENCH_TAG, ENGLISH_TAG)
    }

    private fun frenchAccountTag() {
        replaceTag(ENGLISH_TAG, FRENCH_TAG)
    }

    private fun favoritedLocationTag(
        oldStoreTitle: String?,
        newStoreTitle: String?
    ) {
        // The old tag is removed before the new one is added. Null or blank titles are skipped, so
        // with no old store this call only adds a tag.
        oldStoreTitle?.let { title ->
            if (title.isNotBlank()) {
                removeTag(locationTag(title))
            }
        }
        newStoreTitle?.let { title ->
            if (title.isNotBlank()) {
                addTag(locationTag(title))
            }
        }
    }

    /**
     * For example, "Main Street" becomes "android-favorite-location-main-street". Only spaces are
     * replaced, other characters are kept, and lowercasing follows the default locale.
     */
    private fun locationTag(storeTitle: String) =
        "$LOCATION_TAG-${storeTitle.lowercase(Locale.getDefault()).replace(" ", "-")}"

    /**
     * Every tag change goes to both the named user and the channel, so both carry the same tags in
     * TAG_GROUP.
     */
    private fun addTag(tag: String) {
        namedUser.editTagGroups().addTag(TAG_GROUP, tag).apply()
        channel.editTagGroups().addTag(TAG_GROUP, tag).apply()
    }

    private fun removeTag(tag: String) {
        namedUser.editTagGroups().removeTag(TAG_GROUP, tag).apply()
        channel.editTagGroups().removeTag(TAG_GROUP, tag).apply()
    }

    /**
     * The add and the remove share one editor per target and are applied together in a single
     * apply call.
     */
    private fun replaceTag(oldTag: String, newTag: String) {
        namedUser
            .editTagGroups()
            .addTag(TAG_GROUP, newTag)
            .removeTag(TAG_GROUP, oldTag)
            .apply()
        channel
            .editTagGroups()
            .addTag(TAG_GROUP, newTag)
            .removeTag(TAG_GROUP, oldTag)
            .apply()
    }

    /**
     * The value is read under extraKey but sent under airshipKey as the only property. A null map
     * or a missing key means nothing is tracked. For example, purchaseCompleted reads "Transaction
     * ID" and sends it as "Completed Checkout ID".
     */
    private fun trackCustomEvent(
        extraKey: String,
        airshipKey: String,
        airshipEvent: String,
        customAttributes: Map<String, String>?
    ) {
        customAttributes?.let { map ->
            map[extraKey]?.let { attributeValue ->
                CustomEvent
                    .newBuilder(airshipEvent)
                    .addProperty(airshipKey, attributeValue)
                    .build()
                    .track()
            }
        }
    }

    /**
     * The attribute value is joined directly onto the event title with no separator, and no
     * properties are added. A null map or a missing key tracks nothing.
     */
    private fun trackCustomNameEvent(
        key: String,
        airshipEvent: String,
        customAttributes: Map<String, String>?
    ) {
        customAttributes?.let { map ->
            map[key]?.let { attributeValue ->
                CustomEvent
                    .newBuilder(airshipEvent + attributeValue)
                    .build()
                    .track()
            }
        }
    }

    /**
     * Tags all live in TAG_GROUP. Each key constant is either an attribute key read from the maps
     * or a property name sent to Airship.
     */
    companion object {
        private const val TAG_GROUP = "user_info"
        private const val ANONYMOUS_TAG = "android-anonymous-user"
        private const val ACCOUNT_TAG = "android-user"
        private const val ADDRESS_TAG = "android-has-address"
        private const val FRENCH_TAG = "android-fre"
        private const val ENGLISH_TAG = "android-eng"
        private const val LOCATION_TAG = "android-favorite-location"

        private const val PRODUCT_TITLE_KEY = "Title"
        private const val PRODUCT_TITLE_KEY_NO_SPACE = "Product Title"
        private const val FAVORITE_ITEM_KEY_NO_SPACE = "Favorite Item Title"
        private const val COLLECTION_TITLE_KEY = "Collection Title"
        private const val NEW_STORE_KEY = "New Store"
        private const val OLD_STORE_KEY = "Old Store"
        private const val FAVORITE_LOCATION_TITLE_KEY = "Favorite Location"
        private const val TRANSACTION_ID_KEY = "Transaction ID"
        private const val TRANSACTION_ID_KEY_NO_SPACE = "Completed Checkout ID"
        private const val SHIPPING_ADDRESS_KEY = "Shipping Address"
        private const val SHIPPING_ADDRESS_KEY_NO_SPACE = "Shipping Address"
    }
}
