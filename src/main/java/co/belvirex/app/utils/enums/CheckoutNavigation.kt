package co.belvirex.app.utils.enums

/** Where a checkout continues: the store's web checkout or the Google Pay sheet. */
enum class CheckoutNavigation { WEB_VIEW, GOOGLE_PAY_SHEET }
