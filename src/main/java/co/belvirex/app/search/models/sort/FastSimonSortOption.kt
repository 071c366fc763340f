package co.belvirex.app.search.models.sort

import co.belvirex.datamodel.models.sort.BaseSortOption

/**
 * A Fast Simon search order: [sortName] is shown, [sortKey] is sent as sort_by.
 */
data class FastSimonSortOption(
    override val sortName: String?,
    val sortKey: String
) : BaseSortOption()
