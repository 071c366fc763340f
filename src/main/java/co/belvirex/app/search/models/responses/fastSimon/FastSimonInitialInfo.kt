package co.belvirex.app.search.models.responses.fastSimon

import co.belvirex.app.search.models.sort.FastSimonSortOption
import com.google.gson.annotations.SerializedName

/**
 * The store's Fast Simon set-up; the app reads its sort options (each a shown name and the key
 * sent back as sort_by).
 */
class FastSimonInitialInfo(
    @SerializedName("sorts") val sorts: List<FastSimonSort>? = null
) {
    /**
     * Both fields may be absent. Example: a name of null with the key price_asc becomes an option
     * shown as price_asc.
     */
    class FastSimonSort(val name: String? = null, val sort: String? = null)

    /** Options without a key are dropped; a missing name shows the key. */
    fun toFastSimonSortOption(): List<FastSimonSortOption> =
        sorts.orEmpty().mapNotNull { sort ->
            sort.sort?.takeIf { it.isNotBlank() }?.let { key -> FastSimonSortOption(sort.name ?: key, key) }
        }
}
