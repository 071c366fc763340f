/*
 * Lists the integrations as one enum, with each constant carrying a string key, an optional base
 * URL and an optional version. Arguments are positional, so `url` must come before `version`
 * unless `version` is passed by name. All base URLs given here end with a slash.
 */
package co.belvirex.commondomain.integrations

/**
 * Only `value` is required. `url` defaults to empty and `version` to null, so most constants pass
 * just their key. Keys are all distinct, but they don't always match the constant name, as with
 * FAST_SIMON.
 */
enum class IntegrationValues(val value: String, val url: String = "", val version: String? = null) {
    AIRSHIP("airship"),
    ALGOLIA("algolia"),
    APPSFLYER("appsflyer"),
    APTOS_GIFT_CARD("aptos-giftcard"),
    BARCODE_SCANNER("barcode-scanner"),
    /**
     * `version` comes after `url` in the constructor, so it is passed by name here to leave `url`
     * at its default.
     */
    CART_SYNC("cart-sync", version = "1.0.0"),
    DYNAMIC_VENDOR_LOGOS("dynamic-vendor-logos"),
    FACEBOOK_SDK("facebook-sdk"),
    FIREBASE_ANALYTICS("firebase-analytics"),
    GOOGLE_ANALYTICS_ECOMMERCE("google-analytics-ecommerce"),
    GOOGLE_PAY("google-pay"),
    GOOGLE_PLACES("google-places-autocomplete", "https://maps.googleapis.com/maps/api/"),
    HEAP("heap"),
    FAST_SIMON("instant-search-plus", "https://api.instantsearchplus.com/"),
    KLAVIYO("klaviyo", "https://a.klaviyo.com/api/"),
    KUSTOMER("kustomer"),
    LOCAL_WISHLIST("belvirex-wishlist"),
    LOCAL_WISHLIST_V2("belvirex-wishlist-v2"),
    LOYALTY_LION("loyalty-lion"),
    LOYALTY_SMILE_ENTERPRISE("smile-enterprise"),
    LOYALTY_SWELL("swell"),
    NOSTO("nosto", "https://api.nosto.com/"),
    OKENDO("okendo", "https://api.okendo.io/v1/"),
    ORDER_TRACKING("order-tracking", version = "1.0.0"),
    PROMO_ENGINE("promo-engine"),
    RECHARGE("recharge"),
    /**
     * Both Sailthru entries share one base URL but keep separate keys.
     */
    SAILTHRU("sailthru-v2", "https://api.sailthru.com/"),
    SAILTHRU_MARKETING("sailthru-marketing", "https://api.sailthru.com/"),
    SEARCHANISE("searchanise", "https://www.searchanise.com/"),
    SHOPPABLE_INSTAGRAM("shoppable-instagram", "https://foursixty.com/api/v2/"),
    SIMPLISTIC("simplistic-wishlist"),
    SPOT("spot"),
    STAMPED("stamped", "https://stamped.io/api/"),
    STORE_LOCATOR("store-locator"),
    SWYM("swym"),
    SYTE("syte", "https://cdn.syteapi.com/v1.1/"),
    TALKABLE("talkable-v2"),
    TRUST_SPOT("trust-spot", "https://trustspot.io/api/pub/"),
    YOTPO_REVIEWS("yotpo", "https://api.yotpo.com/v1/widget/"),
    YOTPO_UGC("yotpo-ugc", "https://api.yotpo.com/v1/widget/"),
    ORDER_PROTECTION("order-protection", version = "1.0.0")
}
