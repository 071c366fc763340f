/*
 * Request body for queue polling; Gson writes the query string and token variables under these
 * JSON keys.
 */
package co.belvirex.app.models.checkout.polling

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class QueuePollRequest(
    @Expose @SerializedName("query") val query: String,
    @Expose @SerializedName("variables") val variables: QueuePollTokenVariable
)
