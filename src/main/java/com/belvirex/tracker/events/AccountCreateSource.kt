package com.belvirex.tracker.events

/**
 * Where an account creation (or sign-in) was started. Constants are sent as their names, so they are lower case; enums are Serializable, so they can be put in intents.
 */
@Suppress("EnumEntryName")
enum class AccountCreateSource {
    /**
     * Each name is a reported value; renaming one changes what is sent.
     */
    account_page, checkout_sign_in, product_favorited_search, product_favorited_pdp
}
