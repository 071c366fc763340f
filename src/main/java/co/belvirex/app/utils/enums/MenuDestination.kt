package co.belvirex.app.utils.enums

/**
 * What an entry of the main screen's menu opens (the settings' menuItems name these).
 */
enum class MenuDestination {
    SIDE_MENU,
    COLLECTIONS,
    CART,
    LOCATIONS,
    MY_ACCOUNT,
    NOTIFICATIONS,
    ORDERS,
    CONTACT_SHARING;

    companion object {
        /**
         * Matches the exact constant name, case included. An unknown or null name gives null.
         */
        fun from(name: String?): MenuDestination? = values().firstOrNull { it.name == name }
    }
}
