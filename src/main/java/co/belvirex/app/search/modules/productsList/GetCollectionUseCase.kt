/*
 * Resolves the collection that the list screen shows. An object already in hand wins over a lookup
 * by global id, which wins over a lookup by handle, and the call fails when none of them yields a
 * collection.
 */
package co.belvirex.app.search.modules.productsList

import co.belvirex.app.search.utils.repositories.collection.CollectionRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import javax.inject.Inject

class GetCollectionUseCase @Inject constructor(
    private val collectionRepository: CollectionRepositoryInterface,
) {
    suspend operator fun invoke(collectionGlobalId: String?, collectionHandle: String?, collection: BelvirexCollection?): BelvirexCollection {
        // If a lookup returns null, the chain moves on, so an id that finds nothing still tries
        // the handle before the exception is thrown.
        return collection
            ?: collectionGlobalId?.let { collectionRepository.fetchCollectionById(it) }
            ?: collectionHandle?.let { collectionRepository.fetchCollectionByHandle(it) }
            ?: throw AsyncException.NullDataException("Must provide one of collection ID, collection handle, or collection object")
    }
}
