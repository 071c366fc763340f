package co.belvirex.app.utils.repositories.recentlyviewed

import android.content.Context
import co.belvirex.app.models.RecentlyViewedItem
import co.belvirex.app.utils.helpers.ApplicationContextHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The products the customer viewed on this device, kept in the preferences as JSON.
 */
object RecentlyViewedRepository {

    private const val PREFERENCES_NAME = "recently_viewed"
    private const val KEY_ITEMS = "items"

    /** Newest first; entries without a product id are skipped. */
    fun getRecentlyViewedItems(): List<RecentlyViewedItem> {
        val json = ApplicationContextHelper.context
            .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .getString(KEY_ITEMS, null) ?: return emptyList()
        val items: List<RecentlyViewedItem>? =
            Gson().fromJson(json, object : TypeToken<List<RecentlyViewedItem>>() {}.type)
        // A stored JSON null parses to null, which gives an empty list here.
        return items.orEmpty().filter { it.productId != null }.sortedByDescending { it.timeViewed }
    }

    /** Puts the product first (once), keeping the newest [MAX_ITEMS]. */
    fun addRecentlyViewedItem(productRawId: String, now: Long = System.currentTimeMillis()) {
        // Example: viewing B with [A, B, C] stored gives [B, A, C], because B's older entry is
        // dropped.
        val items = listOf(RecentlyViewedItem(productRawId, now)) + getRecentlyViewedItems().filter { it.productId != productRawId }
        ApplicationContextHelper.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit().putString(KEY_ITEMS, Gson().toJson(items.take(MAX_ITEMS))).apply()
    }

    /**
     * Entries past this count are dropped on the next add.
     */
    private const val MAX_ITEMS = 20
}
