package co.belvirex.app.models.checkout.polling

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One answer of the checkout queue: the token to go on with, whether the wait is over, and how
 * many milliseconds to wait before asking again.
 */
data class QueuePollResponseInfo(
    @Expose @SerializedName("token") val token: String?,
    @Expose @SerializedName("complete") val complete: Boolean?,
    @Expose @SerializedName("pollAfterMs") val pollAfterMs: Long?
)
