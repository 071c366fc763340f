/*
 * Holds two feature-access flags that Gson reads from JSON under hyphenated keys.
 */
package co.belvirex.app.models.app

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Both flags are false unless a value is passed in.
 */
data class Access (
    @Expose
    @SerializedName("insights-tracker")
    val insightsTracker: Boolean = false,
    @Expose
    @SerializedName("custom-blocks-phase1")
    val customBlocksPhase1: Boolean = false
)
