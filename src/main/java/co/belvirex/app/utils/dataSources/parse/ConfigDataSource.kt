package co.belvirex.app.utils.dataSources.parse

import co.belvirex.app.BuildConfig

/**
 * The app's Parse back end: its keys, and its server under the one server setting.
 */
object ConfigDataSource : ConfigDataSourceInterface {
    override val parseApplicationId: String = "belvirex-demo-parse"
    override val parseClientKey: String = "belvirex-demo-client"
    /**
     * SERVER_URL must end in "/" for "parse/" to join it correctly.
     */
    override val parseServer: String = BuildConfig.SERVER_URL + "parse/"
}
