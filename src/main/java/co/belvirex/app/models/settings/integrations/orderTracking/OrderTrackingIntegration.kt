package co.belvirex.app.models.settings.integrations.orderTracking

import co.belvirex.app.models.settings.integrations.Integration

/**
 * The order-tracking integration of the app's settings: the order-tracking service's REST API at
 * [apiUrl] (the integration's key as Bearer token), which gives the shipping rates' delivery estimates.
 */
class OrderTrackingIntegration(val apiUrl: String? = null) : Integration()
