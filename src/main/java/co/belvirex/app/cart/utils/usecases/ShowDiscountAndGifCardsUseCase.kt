package co.belvirex.app.cart.utils.usecases

import co.belvirex.app.models.settings.themeoptions.ThemeOptions
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepositoryInterface
import co.belvirex.app.utils.usecases.cart.HasSubscriptionProductInCartUseCase

/**
 * UseCase to check the cart options (Gift cards and Apply Code).
 *
 * Those options are available if the next conditions are satisfied:
 * - The app theme has them enabled (discountsEnabled and giftCardsEnabled)
 * - There is no subscription product in cart, or Shopify subscriptions are not supported
 */
class ShowDiscountAndGifCardsUseCase(
    private val hasSubscriptionProductInCartUseCase: HasSubscriptionProductInCartUseCase = HasSubscriptionProductInCartUseCase(),
    private val subscriptionProductsRepository: SubscriptionProductsRepositoryInterface = SubscriptionProductsRepository,
    belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
) {
    /**
     * Read once at construction, so theme changes made later are not seen by this instance; a null
     * theme disables both options.
     */
    private val themeOptions: ThemeOptions? = belvirexConfiguration.themeOptions

    /**
     * True only when the theme enables discounts and either no subscription product is in the cart
     * or Shopify subscriptions are unsupported; the cart check runs on every call.
     */
    fun areDiscountsEnabled(): Boolean {
        return themeOptions?.areDiscountsEnabled() == true &&
            (!hasSubscriptionProductInCartUseCase() || subscriptionProductsRepository.supportsShopifySubscriptions.not())
    }

    /**
     * Same subscription rule as discounts, gated instead on the theme's giftCardsEnabled flag; a
     * null flag counts as disabled.
     */
    fun areGiftCardsEnabled(): Boolean {
        return themeOptions?.giftCardsEnabled == true &&
            (!hasSubscriptionProductInCartUseCase() || subscriptionProductsRepository.supportsShopifySubscriptions.not())
    }
}
