/*
 * Gson reads the JSON "poll" object into QueuePollResponseInfo.
 */
package co.belvirex.app.models.checkout.polling

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class QueuePollResponse(
    @Expose @SerializedName("poll") val poll: QueuePollResponseInfo
)
