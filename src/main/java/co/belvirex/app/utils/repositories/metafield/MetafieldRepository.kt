package co.belvirex.app.utils.repositories.metafield

import co.belvirex.app.utils.pokos.Metafield

/**
 * The metafields every product query asks for, on top of those a caller names: features that read
 * a metafield of any product they show register it here.
 */
object MetafieldRepository {
    /**
     * A LinkedHashSet: a metafield registered twice is kept once, and queries list the metafields
     * in registration order.
     */
    private val required = LinkedHashSet<Metafield>()

    /**
     * A copy taken under the lock, so callers can iterate while others register.
     */
    val globalMetafieldsRequired: List<Metafield>
        get() = synchronized(required) { required.toList() }

    fun requireGlobally(metafield: Metafield) {
        synchronized(required) { required.add(metafield) }
    }
}
