package co.belvirex.app.models.responses

/**
 * The facets of an Algolia search reply: for each facet name, the count of hits per value.
 */
class AlgoliaFacetsResponse(
    val facets: Map<String, Map<String, Any>> = emptyMap()
)
