package co.belvirex.app.utils.dataSources.ordertracking

import co.belvirex.app.models.settings.integrations.orderTracking.estimatedDelivery.EstimatedDelivery
import retrofit2.http.GET
import retrofit2.http.Query

/** The order-tracking service's REST API, relative to the order-tracking integration's apiUrl. */
interface OrderTrackingService {
    /** The delivery estimate of the shipping rate with that handle: {"shippingRateHandle", "text"}. */
    @GET("estimated-delivery")
    suspend fun fetchEstimatedDelivery(@Query("shippingRateHandle") shippingRateHandle: String?): EstimatedDelivery
}
