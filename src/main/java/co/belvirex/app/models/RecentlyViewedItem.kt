package co.belvirex.app.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A model for a single recently viewed item.
 */
data class RecentlyViewedItem (

    @SerializedName("product_id")
    @Expose
    val productId: String?,
    @SerializedName("time_viewed")
    @Expose
    val timeViewed: Long
)
