/*
 * Gathers what a custom block's page is given into one CustomBlockVariables. It takes the shop's
 * name, domain and country, the selected currency, the device language tag, the signed-in customer
 * and the tracker's device id. When a product is passed, product builds its part from the
 * variants, images, options and tags. It also adds each metafield the caller listed, read from the
 * product under that field's alias.
 */
package co.belvirex.app.utils.usecases.customblock

import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.extensions.shopify.currencyCompareAtPrice
import co.belvirex.app.utils.extensions.shopify.currencyPrice
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.app.utils.pokos.Metafield
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.commondomain.pokos.customblock.CustomBlockVariableCustomer
import co.belvirex.commondomain.pokos.customblock.CustomBlockVariableDevice
import co.belvirex.commondomain.pokos.customblock.CustomBlockVariableMetafield
import co.belvirex.commondomain.pokos.customblock.CustomBlockVariableProduct
import co.belvirex.commondomain.pokos.customblock.CustomBlockVariableProductOption
import co.belvirex.commondomain.pokos.customblock.CustomBlockVariableProductVariant
import co.belvirex.commondomain.pokos.customblock.CustomBlockVariables
import co.belvirex.datamodel.helpers.RawIdHelper
import com.shopify.buy3.Storefront
import java.util.Locale

/**
 * What a custom block's page is told: the shop, the currency in force, the shop's country and the device language,
 * the signed-in customer, the device and, on a product page, the [product] with the [metafields] it was read with.
 */
class GetVariablesUseCase(
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val multiCurrencyRepository: MultiCurrencyRepositoryInterface = MultiCurrencyRepository,
    private val userRepository: UserRepositoryInterface = UserRepository,
) {
    operator fun invoke(product: Storefront.Product? = null, metafields: List<Metafield> = emptyList()): CustomBlockVariables {
        // A missing shop leaves its name, domain and country null instead of failing.
        val shop = belvirexConfiguration.shop
        // The default locale's BCP 47 tag, such as en-US. The same value is sent as the device
        // locale.
        val locale = Locale.getDefault().toLanguageTag()
        // A stored user counts as the customer only while isUserLoggedIn holds. The customer
        // carries the raw id and first name.
        return CustomBlockVariables(
            shopName = shop?.name,
            shopDomain = shop?.domainUrl,
            currencyCode = multiCurrencyRepository.currentSelectedCurrency,
            countryCode = shop?.defaultCountryIsoCode,
            locale = locale,
            customer = userRepository.currentUser?.takeIf { userRepository.isUserLoggedIn() }
                ?.let { CustomBlockVariableCustomer(it.id?.let(RawIdHelper::rawId), it.firstName) },
            device = CustomBlockVariableDevice(AnalyticsHelper.newInstance().deviceIdFromBelvirexTracker, locale),
            product = product?.let { product(it, metafields) },
        )
    }

    /**
     * Ids go out in raw form through RawIdHelper, for the product and each variant alike.
     */
    private fun product(product: Storefront.Product, metafields: List<Metafield>): CustomBlockVariableProduct {
        // The first variant supplies the product-level price and compare-at price. With no
        // variants, firstOrNull() hands null to those currency extensions.
        val variants = product.getVariantsObjects()
        // Images without a URL are skipped, and metafields the product lacks under their alias are
        // dropped.
        return CustomBlockVariableProduct(
            id = RawIdHelper.rawId(product),
            availableForSale = product.availableForSale,
            compareAtPrice = variants.firstOrNull().currencyCompareAtPrice,
            description = product.descriptionHtml,
            handle = product.handle,
            images = product.images?.edges?.mapNotNull { it.node?.url }.orEmpty(),
            options = product.options.orEmpty().map { CustomBlockVariableProductOption(it.name, it.values.orEmpty()) },
            price = variants.firstOrNull().currencyPrice,
            tags = product.tags.orEmpty(),
            title = product.title,
            url = product.onlineStoreUrl,
            vendor = product.vendor,
            metafields = metafields.mapNotNull { field ->
                product.withAlias(field.alias).metafield?.let { CustomBlockVariableMetafield(field.namespace, field.key, it.value) }
            },
            variants = variants.map {
                // Each variant is reported with its raw id, title, availability, both prices and
                // SKU.
                CustomBlockVariableProductVariant(RawIdHelper.rawId(it), it.title, it.availableForSale, it.currencyPrice, it.currencyCompareAtPrice, it.sku)
            },
        )
    }
}
