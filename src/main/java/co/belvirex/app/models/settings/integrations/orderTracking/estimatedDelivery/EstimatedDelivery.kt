package co.belvirex.app.models.settings.integrations.orderTracking.estimatedDelivery

/** A delivery estimate for a shipping rate, as shown next to it. */
data class EstimatedDelivery(val shippingRateHandle: String?, val text: String)
