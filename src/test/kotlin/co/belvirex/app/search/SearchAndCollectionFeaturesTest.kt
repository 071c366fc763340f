/*
 * Checks, under Robolectric and the storefront support base class, that the search and
 * collection-list feature providers can be looked up by reflection from their addressable paths
 * and that they return the app's own repositories and fragment. It also checks that, with no
 * search integration configured, searching, filtering, cursor paging and collection loading are
 * all served by the Shopify Storefront data sources. The tests share only the SearchRepository and
 * FilterRepository singletons, and the storefront search test calls init itself before it
 * searches.
 */
package co.belvirex.app.search

import android.content.Context
import co.belvirex.app.cart.StorefrontTestSupport
import co.belvirex.app.collectionlist.CollectionListFragment
import co.belvirex.app.di.dynamicfeatures.interfaces.CollectionListFeatureInterface
import co.belvirex.app.di.dynamicfeatures.interfaces.SearchFeatureInterface
import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.Filter
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.search.utils.datasources.filter.shopify.ShopifyFilterDataSource
import co.belvirex.app.search.utils.datasources.search.ShopifySearchDataSource
import co.belvirex.app.search.utils.repositories.filter.FilterRepository
import co.belvirex.app.search.utils.repositories.search.SearchRepository
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.extensions.shopify.toBelvirexCollection
import co.belvirex.app.utils.helpers.algolia.CultureKingsAlgoliaHelper
import co.belvirex.utilities.enums.AddressableFeatures
import co.belvirex.utilities.enums.SearchType
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The search and collection-list features load from their addressable paths as the application
 * loads them; with no search integration, search and collections come from the Storefront API.
 */
@RunWith(RobolectricTestRunner::class)
class SearchAndCollectionFeaturesTest : StorefrontTestSupport() {

    /**
     * This is read on every access, so the anonymous Dependencies objects below always hand the
     * current Robolectric application to the providers.
     */
    private val appContext: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun featuresLoadFromTheirAddressablePaths() {
        // The provider must be a Kotlin object. objectInstance is null for any other class, and
        // casting that null to the non-null Provider type fails the test right here.
        val searchProvider = Class.forName(AddressableFeatures.SEARCH_FEATURE.dynamicFeaturePath).kotlin.objectInstance
            as SearchFeatureInterface.Provider
        val search = searchProvider.get(object : SearchFeatureInterface.Dependencies {
            override val context: Context get() = appContext
        })
        // assertSame checks identity, so the feature must expose the repository objects
        // themselves, not wrappers around them.
        assertSame(SearchRepository, search.searchRepository)
        assertSame(FilterRepository, search.filterRepository)

        val collectionListProvider = Class.forName(AddressableFeatures.COLLECTION_LIST_FEATURE.dynamicFeaturePath).kotlin.objectInstance
            as CollectionListFeatureInterface.Provider
        val collectionList = collectionListProvider.get(object : CollectionListFeatureInterface.Dependencies {
            override val context: Context get() = appContext
        })
        // Only the fragment's type is checked; its arguments and view are not inspected.
        assertTrue(collectionList.collectionListFragment is CollectionListFragment)
    }

    @Test
    fun withoutSearchIntegrationsTheStorefrontSearchAnswers() = runBlocking {
        // init runs first so the repository chooses its data source from the current settings,
        // which have no search integration, before any search is made.
        SearchRepository.init()
        val products = SearchRepository.searchProducts("tag:tops", SearchType.USER_REQUESTED_SEARCH, null, null)
        assertEquals(setOf("Classic Tee", "Linen Shirt", "Striped Sweater"), products.map { it.title }.toSet())

        // The same search again is refused as a repeat.
        val repeat = runCatching { SearchRepository.searchProducts("tag:tops", SearchType.USER_REQUESTED_SEARCH, null, null) }
        // The refusal is thrown, and runCatching captures it. isFailure is what tells a refused
        // repeat apart from an empty result list.
        assertTrue(repeat.isFailure)
        // With filters, then without them again, it is a new search each time.
        val sale = FilterQuery.Search("tag:tops", listOf(FilterCategory("Offers", listOf(Filter("Sale", tag = "sale")))))
        // The filtered search's results are not checked. It only changes the last query, so the
        // plain search on the next line counts as new and is not refused.
        SearchRepository.searchProducts("tag:tops", SearchType.USER_REQUESTED_SEARCH, null, sale)
        // Three results, the same three titles the first plain search returned.
        assertEquals(3, SearchRepository.searchProducts("tag:tops", SearchType.USER_REQUESTED_SEARCH, null, null).size)

        // With no search integration, the filter repository picks the Shopify filter source.
        assertSame(ShopifyFilterDataSource, FilterRepository.getEnabledDataSource())
    }

    @Test
    fun aCollectionRecordWithoutSortByNamesNoCustomIndex() {
        // An empty JSON object holds no sort-by entries, so no custom index name can be built.
        assertNull(CultureKingsAlgoliaHelper().generateCustomIndex(JSONObject()))
    }

    @Test
    fun storefrontSearchPagesByCursor() = runBlocking {
        val source = ShopifySearchDataSource()
        // An empty query with continuePaging = false starts from the first cursor. The
        // destructured pair gives the products and whether another page exists.
        val (all, hasMore) = source.searchProducts("", continuePaging = false)
        assertEquals(13, all.size)
        assertFalse(hasMore)
        // After the last page, canFetchMoreProducts agrees with the returned hasMore flag.
        assertFalse(source.canFetchMoreProducts)
        // Past the last page nothing more is asked for.
        assertTrue(source.searchProducts("", continuePaging = true).first.isEmpty())
    }

    @Test
    fun collectionsMapToTheAppModelWithTheirRawIds() = runBlocking {
        val collections = ShopifyCollectionsDataSource.getAllCollectionsWithProducts()
        // The collection is picked by its handle. The mapped id is then expected in raw form
        // rather than as the Storefront's global id.
        val tops = collections.first { it.handle == "tops" }.toBelvirexCollection()
        assertEquals("4002", tops.id)
        assertEquals("Tops", tops.displayTitle)
        assertFalse(tops.isPlusSize)
    }
}
