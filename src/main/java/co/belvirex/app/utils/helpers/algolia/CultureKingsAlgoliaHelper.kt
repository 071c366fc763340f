/*
 * Picks the Algolia index to query for a collection's products in the current store country. The
 * country entry is matched once, when the helper is built, by comparing the store repository's
 * country against the enum entries. getCustomIndex then reads that collection's sortBy attribute
 * from the country's collection index. generateCustomIndex turns that value into a
 * country-prefixed index name, and a successful lookup is cached in customIndex.
 */
package co.belvirex.app.utils.helpers.algolia

import androidx.annotation.VisibleForTesting
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableAlgoliaRequestAdapter
import co.belvirex.app.utils.enums.CultureKingsAlgoliaCountryInformation
import co.belvirex.app.utils.helpers.SuspendAsyncHelper
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelperInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.cultureKingsCountry
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import com.algolia.search.saas.AlgoliaException
import com.algolia.search.saas.Index
import org.json.JSONObject

/**
 * Both collaborators default to shared objects, so tests can pass their own repository and index
 * lookup instead.
 */
class CultureKingsAlgoliaHelper constructor(
    private val shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository,
    private val algoliaClientHelper: AlgoliaClientHelperInterface = AlgoliaClientHelper
) {

    /**
     * Holds the index from the last successful getCustomIndex call. It stays null until then and
     * is not cleared when a later call fails.
     */
    var customIndex: Index? = null

    /**
     * Resolved only once, at construction, so a store country that changes later is not picked up.
     * It is null when no enum entry matches, and then getCollectionIndex returns null and
     * getCustomIndex throws.
     */
    private val algoliaCountryInformation: CultureKingsAlgoliaCountryInformation? =
        getCurrentAlgoliaCountryInformation()

    suspend fun getCustomIndex(collection: BelvirexCollection?): Index {
        val globalCollectionId = RawIdHelper.toCollectionId(collection?.id.orEmpty())
        // Throws before any request is made, either when no country matched or when the index
        // lookup returned null.
        val collectionIndex = getCollectionIndex() ?: throw AsyncException.NullDataException(
            message =
            "Failed to get custom index: collection index cannot be null"
        )
        // Only the sortBy attribute of the collection's object is fetched. The callback resumes
        // the suspended call through success or failure, so exactly one of them runs per response.
        return SuspendAsyncHelper.runCancellableRequestAsSuspendAsync { success, failure ->
            CancellableAlgoliaRequestAdapter(
                requestCall = collectionIndex.getObjectAsync(
                    globalCollectionId,
                    listOf("sortBy")
                ) { jsonObject, algoliaException: AlgoliaException? ->
                    if (algoliaException != null) {
                        failure(algoliaException)
                    } else {
                        val index = generateCustomIndex(jsonObject)
                        if (index != null) {
                            customIndex = index
                            success(index)
                        } else {
                            failure(
                                AsyncException.NullDataException(
                                    message =
                                    "Failed to get custom index: featured custom index cannot be null"
                                )
                            )
                        }
                    }
                }
            )
        }
    }

    @VisibleForTesting
    fun generateCustomIndex(jsonObject: JSONObject?): Index? {
        // opt returns null for a missing key, so a collection without sortBy yields null, and
        // getCustomIndex then fails with NullDataException. Example: rawCountryIndex "abc" and
        // sortBy " price_asc " give the index name "abc_price_asc".
        return jsonObject?.opt("sortBy")?.let { value ->
            val sortBy = value.toString().trim()
            val targetedIndex = algoliaCountryInformation?.rawCountryIndex + "_" + sortBy
            algoliaClientHelper.getIndex(targetedIndex)
        }
    }

    private fun getCollectionIndex(): Index? = algoliaCountryInformation?.collectionRawIndex?.let {
        algoliaClientHelper.getIndex(it)
    }

    private fun getCurrentAlgoliaCountryInformation(): CultureKingsAlgoliaCountryInformation? {
        val currentCultureKingsCountry = shopifyStoreRepository.cultureKingsCountry
        // The first entry whose country equals the repository's wins, and null is returned when
        // none match.
        for (algoliaCountryInformation in CultureKingsAlgoliaCountryInformation.values()) {
            if (currentCultureKingsCountry == algoliaCountryInformation.cultureKingCountry) {
                return algoliaCountryInformation
            }
        }
        return null
    }

}
