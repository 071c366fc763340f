/*
 * Forwards a fixed set of app analytics events to AppsFlyer under AppsFlyer event names. setup
 * stores the application context and must run before trackEvent, because trackAppsFlyerEvent reads
 * the lateinit context. Each handled event builds its value map through the lazily created
 * property provider. It is then logged through the shared AppsFlyerLib instance.
 */
package co.belvirex.app.analytics.managers

import android.content.Context
import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.analytics.propertyproviders.AppsFlyerPropertyProvider
import com.appsflyer.AppsFlyerLib

class AppsFlyerEventManager : AnalyticsManagerInterface {

    private val appsFlyerInstance = AppsFlyerLib.getInstance()

    /**
     * This is set only in setup; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    /**
     * The provider is created on first use, so it exists only after an event that builds
     * parameters has been tracked; login does not build parameters.
     */
    private val propertyProvider: AppsFlyerPropertyProvider by lazy {
        createAppsFlyerPropertyProvider()
    }

    override fun setup(
        context: Context,
        appId: String,
        appLauncherSource: String?,
        externalBuild: String,
        gitCommitHash: String
    ) {
        // The application context is kept instead of the passed context, so the manager does not
        // hold a shorter-lived context such as an Activity.
        this.context = context.applicationContext
    }

    /**
     * Events not matched below are ignored, and the raw parameters map reaches the property
     * provider unconverted.
     */
    override fun trackEvent(event: AnalyticsEvents, parameters: Map<String, Any>) {
        when (event) {
            AnalyticsEvents.CREATE_ACCOUNT -> {
                trackAccountCreated(parameters)
            }

            AnalyticsEvents.LOGGED_IN -> {
                trackLoggedIn()
            }

            AnalyticsEvents.PRODUCT_SEARCH -> {
                trackProductSearched(parameters)
            }

            AnalyticsEvents.PRODUCT_VIEWED -> {
                trackProductViewed(parameters)
            }

            AnalyticsEvents.COLLECTION_VIEWED -> {
                trackCollectionViewed(parameters)
            }

            AnalyticsEvents.DISCOUNT_APPLIED -> {
                trackDiscountApplied(parameters)
            }

            AnalyticsEvents.ADDED_TO_CART -> {
                trackAddedToCart(parameters)
            }

            AnalyticsEvents.CHECKOUT_CREATED_V2 -> {
                trackCheckoutCreated(parameters)
            }

            // These three events share af_purchase and the same builder. As a result, a Google Pay
            // tap on a product or in the cart is logged with the same name and parameter building
            // as a completed purchase.
            AnalyticsEvents.PURCHASE_COMPLETED,
            AnalyticsEvents.PRODUCT_GOOGLE_PAY_TAPPED,
            AnalyticsEvents.CART_GOOGLE_PAY_TAPPED -> {
                trackPurchaseCompleted(parameters)
            }

            AnalyticsEvents.FIRST_PURCHASE -> {
                trackFirstPurchase(parameters)
            }

            AnalyticsEvents.REMOVE_FROM_CART -> {
                trackRemovedFromCart(parameters)
            }

            else -> return
        }
    }

    private fun trackAccountCreated(data: Map<String, Any>) {
        trackAppsFlyerEvent("af_complete_registration", propertyProvider.buildAccountCreatedParams(data))
    }

    private fun trackLoggedIn() {
        // Login is logged with a null value map, so no parameters are sent.
        trackAppsFlyerEvent("af_login", null)
    }

    private fun trackProductSearched(data: Map<String, Any>) {
        trackAppsFlyerEvent("af_search", propertyProvider.buildProductSearchedParams(data))
    }

    private fun trackProductViewed(data: Map<String, Any>) {
        trackAppsFlyerEvent("af_content_view", propertyProvider.buildProductViewedParams(data))
    }

    private fun trackCollectionViewed(data: Map<String, Any>) {
        trackAppsFlyerEvent("af_list_view", propertyProvider.buildCollectionViewedParams(data))
    }

    private fun trackDiscountApplied(data: Map<String, Any>) {
        trackAppsFlyerEvent("af_coupon_code", propertyProvider.buildDiscountAppliedParams(data))
    }

    private fun trackAddedToCart(data: Map<String, Any>) {
        trackAppsFlyerEvent("af_add_to_cart", propertyProvider.buildAddedToCartParams(data))
    }

    private fun trackCheckoutCreated(data: Map<String, Any>) {
        trackAppsFlyerEvent("af_initiated_checkout", propertyProvider.buildCheckoutCreatedParams(data))
    }

    private fun trackPurchaseCompleted(data: Map<String, Any>) {
        trackAppsFlyerEvent("af_purchase", propertyProvider.buildPurchaseCompletedParams(data))
    }

    private fun trackFirstPurchase(data: Map<String, Any>) {
        // This reuses the completed-purchase parameters but logs them under the custom
        // first_purchase name.
        trackAppsFlyerEvent(CUSTOM_EVENT_FIRST_PURCHASE, propertyProvider.buildPurchaseCompletedParams(data))
    }

    private fun trackRemovedFromCart(data: Map<String, Any>) {
        trackAppsFlyerEvent(CUSTOM_EVENT_REMOVE_FROM_CART, propertyProvider.buildRemovedFromCartParams(data))
    }

    /**
     * Every event passes through here, using the context stored by setup.
     */
    private fun trackAppsFlyerEvent(eventName: String, eventValue: Map<String, Any>?) {
        appsFlyerInstance.logEvent(context, eventName, eventValue)
    }

    companion object {
        private const val CUSTOM_EVENT_REMOVE_FROM_CART = "remove_from_cart"
        private const val CUSTOM_EVENT_FIRST_PURCHASE = "first_purchase"
    }
}
