package co.belvirex.app.models.storeLocator.responses

/**
 * How soon a store can have an order ready for pickup.
 */
enum class BelvirexInventoryAvailability {
    /**
     * Declared from soonest to latest, so ordinal and compareTo order by speed.
     */
    SAME_DAY, TOMORROW, THREE_TO_FIVE_DAYS, FIVE_TO_SEVEN_DAYS, SEVEN_TO_TEN_DAYS
}
