package co.belvirex.app.models.responses

/**
 * Algolia's facet counts: facet name -> (value -> count).
 */
class AlgoliaFacetsResponse(
    val facets: Map<String, Map<String, Any>> = emptyMap()
)
