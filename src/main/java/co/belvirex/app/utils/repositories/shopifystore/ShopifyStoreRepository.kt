/*
 * Derives cart wording, store URLs and store identity flags from the configured Shopify store
 * name, as a singleton behind ShopifyStoreRepositoryInterface. Each property is a computed getter,
 * so every read consults the current configuration and nothing is cached. The two reset overloads
 * replace the resource source and configuration held in private fields, and the getters that read
 * those fields follow the replacement. Most identity flags compare the store name to a fixed
 * string, while two ask AppSwitchRepository about the running app.
 */
package co.belvirex.app.utils.repositories.shopifystore

import co.belvirex.app.R
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.constants.ShopifyConstants
import co.belvirex.app.utils.enums.CartLanguage
import co.belvirex.app.utils.enums.CultureKingsCountry
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface

object ShopifyStoreRepository: ShopifyStoreRepositoryInterface {

    /**
     * Both fields start as the production singletons and change only through the reset overloads.
     */
    private var resourceRepository: ResourceRepositoryInterface = ResourceRepository
    private var belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration

    /**
     * Recomputed on every read from the theme's cart name, which is null when the theme or
     * language options are absent.
     */
    private val cartLanguage: CartLanguage
        get() = CartLanguage.getCartLanguage(belvirexConfiguration.themeOptions?.languageOptions?.cartName)

    /**
     * Only CartLanguage.CART selects the cart strings; any other value selects the bag strings,
     * here and in addToCartRes.
     */
    override val myCartRes: Int
        get() = if(cartLanguage == CartLanguage.CART) R.string.common_my_cart else R.string.common_my_bag

    override val addToCartRes: Int
        get() = if(cartLanguage == CartLanguage.CART) R.string.common_add_to_cart else R.string.common_add_to_bag

    /**
     * This getter and the three below read BelvirexConfiguration and ResourceRepository directly,
     * so a reset does not affect them.
     */
    override val addCheckoutNotesMessage: String
        get() = BelvirexConfiguration.themeOptions?.checkoutNotesMessage ?: ResourceRepository.getString(R.string.checkout_notes_add_order_notes)

    override val foursixtyHeaderMessage: String
        get() = BelvirexConfiguration.themeOptions?.foursixtyHeaderMessage ?: resourceRepository.getString(R.string.ugc_header_message)

    override val accountURL: String?
        get() = storeBaseURL?.let { it + "account" }

    override val storeBaseURL: String?
        get() = storeDomain?.let { "https://$it/" }

    override val storeDomain:String?
        get() = BelvirexConfiguration.app?.shopifyStore?.let { "$it.myshopify.com" }

    /**
     * Because the literal is compared against the store name, a null store name makes this flag
     * and the similar flags below false.
     */
    override val isDoseOfColors: Boolean
        get() = "dose-of-colors" == shopifyStore

    override val isUrbanPlanet: Boolean
        get() = "urbanplanet" == shopifyStore

    /**
     * Instead of the store name, this flag and the next ask AppSwitchRepository whether the
     * current app matches a fixed id.
     */
    override val isUrbanPlanetEnglishStore: Boolean
        get() = AppSwitchRepository.isCurrentApp("t9hJ1jRlGT")

    override val isUrbanPlanetFrenchStore: Boolean
        get() = AppSwitchRepository.isCurrentApp("44O8CGFaR5")

    override val isDressBarn: Boolean
        get() = "dressbarnonline-dev" == shopifyStore

    override val isFashionNovaProd: Boolean
        get() = "fnova" == shopifyStore

    override val isFashionNovaDev: Boolean
        get() = "fnovadev2" == shopifyStore

    override val isAnyFashionNova: Boolean
        get() =  isFashionNovaDev || isFashionNovaProd

    override val isKirill: Boolean
        get() = "assholesliveforever-com" == shopifyStore

    override val isCharlotteRusse: Boolean
        get() = "shopcharlotterusse" == shopifyStore

    override val isUberChic: Boolean
        get() = "uberchicbeauty" == shopifyStore

    override val isPetalAndPup: Boolean
        get() = ShopifyConstants.PETAL_AND_PUP_SHOPIFY_STORES.contains(shopifyStore)

    override val isCultureKings: Boolean
        get() = cultureKingsCountry != null

    override val isISawItFirst: Boolean
        get() = "isawitfirst-london" == shopifyStore

    override val isTheAyurvedaExperience: Boolean
        get() = "theayurveda-experience" == shopifyStore

    override val isLeClubLeaderPrice: Boolean
        get() = "leader-price-dev" == shopifyStore

    override val isClarosa: Boolean
        get() = "clarosafr" == shopifyStore

    private val shopifyStore: String?
        get() = belvirexConfiguration.app?.shopifyStore

    fun reset(resourceRepository: ResourceRepositoryInterface){
        this.resourceRepository = resourceRepository
    }

    fun reset(belvirexConfiguration: BelvirexConfigurationInterface){
        this.belvirexConfiguration = belvirexConfiguration
    }

    /**
     * Scans the enum values in declaration order and returns the first whose storeName equals the
     * store name, or null when none matches.
     */
    override fun getCultureKingsCountry(): CultureKingsCountry? {
        CultureKingsCountry.values().forEach {
            if (it.storeName == shopifyStore) return it
        }
        return null
    }

}
