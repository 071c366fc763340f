package co.belvirex.commondomain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A customer's standing in a loyalty programme; providers with more to say extend it.
 */
open class Loyalty(
    @Expose
    @SerializedName("pointsBalance")
    val pointsBalance: Int? = null
)
