package co.belvirex.commondomain.integrations

/** The body of an integration call to the app's back end: the app and the call's parameters. */
data class IntegrationRequest(val appId: String, val queriesParams: HashMap<String, Any?>)
