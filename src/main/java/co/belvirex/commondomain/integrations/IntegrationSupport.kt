package co.belvirex.commondomain.integrations

/**
 * The integrations this app build can run, as the back end asks for them at start-up: each one's
 * type, plus its version when the app pins one.
 */
object IntegrationSupport {

    fun getSupportedBackendIntegrationsList(): List<Map<String, String>> =
        IntegrationValues.values().map { integration ->
            buildMap {
                put("type", integration.value)
                integration.version?.let { put("version", it) }
            }
        }
}
