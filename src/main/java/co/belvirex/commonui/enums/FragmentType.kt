package co.belvirex.commonui.enums

/**
 * The kind of screen a main-screen destination shows.
 */
enum class FragmentType {
    DASHBOARD,
    COLLECTIONS,
    CART,
    ACCOUNT,
    REFERRAL,
    /**
     * The kind for a destination that is none of the screens listed above.
     */
    DEFAULT
}
