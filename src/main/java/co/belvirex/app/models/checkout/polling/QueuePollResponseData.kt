/*
 * Outer response envelope; Gson reads the top-level "data" object into QueuePollResponse.
 */
package co.belvirex.app.models.checkout.polling

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class QueuePollResponseData(
    @Expose @SerializedName("data") val data: QueuePollResponse
)
