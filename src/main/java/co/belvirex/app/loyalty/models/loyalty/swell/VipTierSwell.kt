package co.belvirex.app.loyalty.models.loyalty.swell

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Points the customer earned towards the VIP tiers. */
data class VipTierBalanceSwell(@Expose @SerializedName("pointsEarned") val pointsEarned: Long?)

/** Points still needed for the next VIP tier. */
data class VipTierUpgradeSwell(@Expose @SerializedName("pointsNeeded") val pointsNeeded: Long?)
