package co.belvirex.app.models.settings.themeoptions

import co.belvirex.app.models.settings.FreeGiftDiscount

/**
 * The merchant's theme options from the settings JSON. Every option is optional; callers choose
 * the default of a missing one.
 */
class ThemeOptions(
    val accentColor: String? = null,
    val iconColor: String? = null,
    val primaryColor: String? = null,
    val applications: List<Application>? = null,
    val languageOptions: LanguageOptions? = null,
    val isOnboardingEnabled: Boolean? = null,
    val isAccountCreationEnabled: Boolean? = null,
    val checkoutNotesMessage: String? = null,
    val foursixtyHeaderMessage: String? = null,
    val favoritesBackground: String? = null,
    val forgotPasswordMessage: String? = null,
    val forgotPasswordBackground: String? = null,
    val isCheckoutAlertEnabled: Boolean? = null,
    val isCheckoutPollingEnabled: Boolean? = null,
    val maximumProductImages: Int? = null,
    val squareImages: Boolean? = null,
    val floatingCart: Boolean? = null,
    val hiddenProductOptions: List<String>? = null,
    val shopifySubscriptions: Boolean? = null,
    val isVendorEnabled: Boolean? = null,
    val isShopPayEnabledCart: Boolean? = null,
    val isQuickAddProductEnabled: Boolean? = null,
    val isFavoriteSwipeInCartEnable: Boolean? = null,
    val isAddFavoritedFromCartEnabled: Boolean? = null,
    val hideCheckoutLoyaltyIcon: Boolean? = null,
    val giftCardsEnabled: Boolean? = null,
    val freeGiftDiscount: FreeGiftDiscount? = null,
    private val discountsEnabled: Boolean? = null
) {
    /**
     * Discount codes can be entered unless the options turn them off.
     */
    fun areDiscountsEnabled(): Boolean = discountsEnabled ?: true
}
