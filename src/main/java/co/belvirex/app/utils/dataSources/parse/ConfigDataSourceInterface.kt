package co.belvirex.app.utils.dataSources.parse

/**
 * The Parse application id, client key and server URL.
 */
interface ConfigDataSourceInterface {
    val parseApplicationId: String
    val parseClientKey: String
    /** The Parse server's base URL, ending in "/". */
    val parseServer: String
}
