/*
 * Describes the store this app is built for: cart wording as string resource ids, a checkout-notes
 * message and a header message, optional account and store URLs and domain, and boolean flags that
 * each name one store or one variant of a store. The country getter applies to one of those
 * stores, and the extension below it gives Kotlin callers a property form of that getter.
 */
package co.belvirex.app.utils.repositories.shopifystore

import androidx.annotation.StringRes
import co.belvirex.app.utils.enums.CultureKingsCountry

/**
 * Store identity: wording, URLs and which merchant's store this app is.
 */
interface ShopifyStoreRepositoryInterface {
    /**
     * These are resource ids rather than text, so callers resolve them in the current locale.
     */
    @get:StringRes val myCartRes: Int
    @get:StringRes val addToCartRes: Int
    val addCheckoutNotesMessage: String
    val foursixtyHeaderMessage: String
    val accountURL: String?
    val storeBaseURL: String?
    val storeDomain: String?
    val isDoseOfColors: Boolean
    val isUrbanPlanet: Boolean
    val isUrbanPlanetEnglishStore: Boolean
    val isUrbanPlanetFrenchStore: Boolean
    val isDressBarn: Boolean
    val isFashionNovaProd: Boolean
    val isFashionNovaDev: Boolean
    val isAnyFashionNova: Boolean
    val isKirill: Boolean
    val isCharlotteRusse: Boolean
    val isUberChic: Boolean
    val isPetalAndPup: Boolean
    val isCultureKings: Boolean
    val isISawItFirst: Boolean
    val isTheAyurvedaExperience: Boolean
    val isLeClubLeaderPrice: Boolean
    val isClarosa: Boolean
    fun getCultureKingsCountry(): CultureKingsCountry?
}

/**
 * Property form of [ShopifyStoreRepositoryInterface.getCultureKingsCountry].
 */
val ShopifyStoreRepositoryInterface.cultureKingsCountry: CultureKingsCountry?
    get() = getCultureKingsCountry()
