package co.belvirex.commondomain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One way for the customer to earn points, besides buying.
 */
data class WayToEarnExtra(
    @Expose @SerializedName("title") val title: String?,
    @Expose @SerializedName("points") val points: Int?
)
