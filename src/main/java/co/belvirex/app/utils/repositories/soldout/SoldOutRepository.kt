package co.belvirex.app.utils.repositories.soldout

import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface

/**
 * Sold-out products are shown unless the app's settings say `displaySoldOutProducts: false`.
 */
object SoldOutRepository : SoldOutRepositoryInterface {
    internal var configuration: BelvirexConfigurationInterface = BelvirexConfiguration

    /**
     * Missing settings or an unset flag mean sold-out products are shown; only an explicit false
     * hides them.
     */
    override val displaySoldOutProducts: Boolean
        get() = configuration.settings?.displaySoldOutProducts != false
}
