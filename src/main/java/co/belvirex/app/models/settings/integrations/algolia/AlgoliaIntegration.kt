package co.belvirex.app.models.settings.integrations.algolia

import co.belvirex.app.models.settings.integrations.Integration

/**
 * Algolia search: the application id and search key ([key]), the product indexes, and the
 * facets (filterOptions) and sort indexes (sortOptions) offered on collections.
 */
class AlgoliaIntegration(
    val applicationId: String? = null,
    val productIndexName: String? = null,
    val generalSearchIndexName: String? = null,
    val querySuggestionsIndexName: String? = null,
    val filterOptions: List<AlgoliaFilterOption>? = null,
    val sortOptions: List<AlgoliaSortOption>? = null
) : Integration()

/**
 * key names the facet filtered on, and label is the text offered for it.
 */
class AlgoliaFilterOption(
    val key: String? = null,
    val label: String? = null
)

/**
 * Each sort is its own index, searched in place of the product index.
 */
class AlgoliaSortOption(
    val title: String? = null,
    val indexName: String? = null
)
