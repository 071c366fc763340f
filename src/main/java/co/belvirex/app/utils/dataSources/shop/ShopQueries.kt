/*
 * Builds the single Storefront query shared by both shop data sources. It requests shop fields
 * plus localization, covering every available country and the current country. Both use the same
 * country fragment, so both sources receive an identically shaped QueryRoot.
 */
package co.belvirex.app.utils.dataSources.shop

import co.belvirex.app.utils.extensions.fragmentForCountry
import co.belvirex.app.utils.extensions.fragmentForShop
import com.shopify.buy3.Storefront

object ShopQueries {

    fun fetchShopQuery(): Storefront.QueryRootQuery {
        return Storefront.query {
            it.shop { shop ->
                shop.fragmentForShop()
            }

            it.localization { localization ->
                localization.availableCountries { country ->
                    country.fragmentForCountry()
                }

                // This reuses the available-countries fragment, so the current country carries the
                // same fields as list entries.
                localization.country { shopDefaultCountry ->
                    shopDefaultCountry.fragmentForCountry()
                }
            }
        }
    }
}
