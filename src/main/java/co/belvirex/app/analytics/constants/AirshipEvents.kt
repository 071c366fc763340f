package co.belvirex.app.analytics.constants

/** Airship custom event names; VISITED is followed by the title of what was visited. */
enum class AirshipEvents(val title: String) {
    ADDED_TO_CART("Added To Cart"),
    ADDED_TO_WISHLIST("Added To Wishlist"),
    ADDED_FIRST_LOCATION("Added First Location"),
    COMPLETED_CHECKOUT("Completed Checkout"),
    ADDED_ADDRESS("Added Address"),
    /**
     * The trailing space is needed: "Visited " plus "Shoes" gives "Visited Shoes".
     */
    VISITED("Visited ")
}
