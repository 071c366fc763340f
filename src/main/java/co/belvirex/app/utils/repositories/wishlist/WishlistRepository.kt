/*
 * Keeps each signed-in customer's wishlists on the device as a JSON array in a private
 * SharedPreferences file, keyed by the customer's e-mail. initializeWishlistCache parses that
 * array into wishlistCache, keyed by list id. Each suspend change first rereads the stored lists
 * through getWishlistCache. It then changes one list through update, or builds a new collection,
 * and hands the result to save, which writes the JSON and replaces the cache. The synchronous
 * lookups see only what the last read or save put in the cache.
 */
package co.belvirex.app.utils.repositories.wishlist

import com.shopify.buy3.Storefront

import android.content.Context
import co.belvirex.app.R
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.helpers.ApplicationContextHelper
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.wishlist.Wishlist
import com.belvirex.tracker.events.WishlistAddType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.UUID

/**
 * Wishlists kept on the device, per customer e-mail. A signed-in customer always has at least one
 * list: the default one is made on first read.
 */
object WishlistRepository : WishlistRepositoryInterface {

    private val userRepository: UserRepositoryInterface = UserRepository
    private val wishlistIntegrations = listOf(
        IntegrationValues.LOCAL_WISHLIST,
        IntegrationValues.LOCAL_WISHLIST_V2,
        IntegrationValues.SIMPLISTIC,
        IntegrationValues.SWYM
    )

    /** The signed-in customer's wishlists by list id, once [initializeWishlistCache] has run. */
    var wishlistCache: Map<String, Wishlist> = emptyMap()
        private set

    override fun isWishlistEnabled(): Boolean =
        wishlistIntegrations.any { IntegrationHelper.getIntegrationIfEnabled(it) != null }

    override fun initializeWishlistCache() {
        val email = userRepository.getUserEmail()
        val json = email?.let { preferences().getString(it, null) }
        // A missing key gives null JSON and so null lists. Otherwise Gson builds the Wishlist
        // objects from the stored array.
        val lists = json?.let { Gson().fromJson<List<Wishlist>>(it, object : TypeToken<List<Wishlist>>() {}.type) }
        wishlistCache = when {
            email == null -> emptyList()
            // With nothing stored, or an empty stored array, one list with id "default" and the
            // localized default name stands in. It stays in memory until a change saves it, so
            // deleting the last list brings the default list back on the next read.
            lists.isNullOrEmpty() -> listOf(Wishlist(DEFAULT_LIST, ResourceRepository.getString(R.string.wishlist_default_name), emptyList()))
            else -> lists
        }.associateBy { it.listId }
    }

    override val supportsMultiWishlist: Boolean get() =
        IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.LOCAL_WISHLIST_V2) != null

    override fun getWishlistsForProduct(productVariantId: String): List<Wishlist> =
        wishlistCache.values.filter { productVariantId in it.items }

    override fun isProductInAnyList(productVariantId: String): Boolean = wishlistCache.values.any { productVariantId in it.items }

    override fun getAllFavoriteVariantIds(): Set<String> = wishlistCache.values.flatMap { it.items }.toSet()

    /** The signed-in customer's lists, read again from the device. */
    override suspend fun getWishlistCache(): Map<String, Wishlist> {
        initializeWishlistCache()
        return wishlistCache
    }

    /**
     * Targets the first list in stored order, since associateBy keeps insertion order, and logs
     * the favourite after the save. With no customer signed in the map is empty and first()
     * throws.
     */
    override suspend fun addVariantToWishlist(productVariantId: String, product: Storefront.Product) =
        addVariantToWishlistWithId(getWishlistCache().keys.first(), productVariantId).also { AnalyticsHelper.newInstance().logFavorited(product) }

    /**
     * Removing and then appending the id keeps a single copy and moves it to the end: items [a, b]
     * plus a gives [b, a].
     */
    override suspend fun addVariantToWishlistWithId(listId: String, productVariantId: String) =
        update(listId) { it.copy(items = it.items - productVariantId + productVariantId) }

    override suspend fun removeVariantFromWishlist(listId: String, productVariantId: String, product: Storefront.Product) =
        update(listId) { it.copy(items = it.items - productVariantId) }

    override suspend fun addItemToWishlistWithId(
        listId: String,
        variantId: String,
        product: Storefront.Product,
        source: WishlistAddType,
        collectionId: String?,
        collectionName: String?
    ) = addVariantToWishlistWithId(listId, variantId).also { AnalyticsHelper.newInstance().logFavorited(product) }

    override suspend fun removeProductFromWishList(listId: String, product: Storefront.Product) {
        // Raw ids of all the product's variants, the form the lists store.
        val variantIds = product.getVariantsObjects().map { RawIdHelper.rawId(it) }.toSet()
        update(listId) { it.copy(items = it.items.filterNot { id -> id in variantIds }) }
    }

    override suspend fun createWishlist(listName: String): Wishlist {
        // A random UUID keeps new ids apart from "default" and from each other. The new list goes
        // after the existing ones.
        val wishlist = Wishlist(UUID.randomUUID().toString(), listName, emptyList())
        save(getWishlistCache().values + wishlist)
        return wishlist
    }

    override suspend fun renameWishlist(listId: String, listName: String) = update(listId) { it.copy(listName = listName) }

    override suspend fun deleteWishlist(listId: String) = save(getWishlistCache().values.filter { it.listId != listId })

    private suspend fun update(listId: String, change: (Wishlist) -> Wishlist) {
        val lists = getWishlistCache()
        // An unknown id throws before anything is written.
        val wishlist = lists[listId] ?: throw IllegalArgumentException("No wishlist $listId")
        // Adding the pair under an existing key replaces that list in place, so the order of the
        // lists is kept.
        save((lists + (listId to change(wishlist))).values)
    }

    private fun save(lists: Collection<Wishlist>) {
        // Every write needs a signed-in e-mail. Without one, nothing is stored or cached.
        val email = userRepository.getUserEmail() ?: throw IllegalStateException("Sign in to keep a wishlist")
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so an immediate reread already sees the change.
        preferences().edit().putString(email, Gson().toJson(lists.toList())).apply()
        wishlistCache = lists.associateBy { it.listId }
    }

    private fun preferences() =
        ApplicationContextHelper.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    private const val PREFERENCES_NAME = "wishlists"
    private const val DEFAULT_LIST = "default"
}
