/*
 * Gson model of loyalty tier data that derives progress values and treats absent point balances as
 * zero.
 */
package co.belvirex.app.loyalty.models.loyalty.swell

import co.belvirex.commondomain.models.Loyalty
import co.belvirex.utilities.extensions.kotlin.isNotNull
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a missing JSON key leaves it null, and the key vipTierUpgradeReq
 * fills vipTierUpgrade.
 */
data class LoyaltySwell(

    @Expose
    @SerializedName("vipTierBalance")
    val vipTierBalance: VipTierBalanceSwell?,

    @Expose
    @SerializedName("vipTierUpgradeReq")
    val vipTierUpgrade: VipTierUpgradeSwell?,

    @Expose
    @SerializedName("totalVipTiers")
    val totalVipTiers: Int?,

    @Expose
    @SerializedName("vipTierNumber")
    val vipTierNumber: Int?

) : Loyalty() {

    /**
     * True only when both tier counts are present; the point balances play no part.
     */
    val hasVipTierProgress: Boolean
        get() = vipTierNumber.isNotNull() && totalVipTiers.isNotNull()

    // Earned points, capped at the points required for the next tier
    val currentPointsVipTier: Long
        get() = vipTierBalance?.pointsEarned.orZero()
            .let {
                // The required total is earned plus needed, so earned 300 and needed 200 give 300
                // of 500. The cap lowers the value only when pointsNeeded is negative.
                val pointsRequired = pointsRequiredVipTierUpgrade.orZero()
                if (it > pointsRequired) pointsRequired else it
            }

    val pointsRequiredVipTierUpgrade: Long
        get() = vipTierBalance?.pointsEarned.orZero() + vipTierUpgrade?.pointsNeeded.orZero()
}
