package co.belvirex.app.utils.repositories.wishlist

import com.shopify.buy3.Storefront

import android.content.Context
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.utils.helpers.ApplicationContextHelper
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.datamodel.helpers.RawIdHelper
import com.belvirex.tracker.events.WishlistAddType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Wishlists kept on the device, per customer e-mail: list id to the variant ids saved in it.
 */
object WishlistRepository : WishlistRepositoryInterface {

    private val userRepository: UserRepositoryInterface = UserRepository
    private val wishlistIntegrations = listOf(
        IntegrationValues.LOCAL_WISHLIST,
        IntegrationValues.LOCAL_WISHLIST_V2,
        IntegrationValues.SIMPLISTIC,
        IntegrationValues.SWYM
    )

    /** The signed-in customer's wishlists, once [initializeWishlistCache] has run. */
    var wishlistCache: Map<String, List<String>> = emptyMap()
        private set

    override fun isWishlistEnabled(): Boolean =
        wishlistIntegrations.any { IntegrationHelper.getIntegrationIfEnabled(it) != null }

    override fun initializeWishlistCache() {
        val email = userRepository.getUserEmail()
        val json = email?.let { preferences().getString(it, null) }
        wishlistCache = json?.let {
            Gson().fromJson<Map<String, List<String>>>(it, object : TypeToken<Map<String, List<String>>>() {}.type)
        } ?: emptyMap()
    }

    override val supportsMultiWishlist: Boolean get() =
        IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.LOCAL_WISHLIST_V2) != null

    override fun getWishlistsForProduct(productVariantId: String): List<Wishlist> =
        wishlistCache.filterValues { productVariantId in it }.map { (listId, variantIds) -> Wishlist(listId, variantIds) }

    override fun isProductInAnyList(productVariantId: String): Boolean = wishlistCache.values.any { productVariantId in it }

    override fun getAllFavoriteVariantIds(): Set<String> = wishlistCache.values.flatten().toSet()

    /** The signed-in customer's lists, read again from the device. */
    override suspend fun getWishlistCache(): Map<String, Wishlist> {
        initializeWishlistCache()
        return wishlistCache.mapValues { (listId, variantIds) -> Wishlist(listId, variantIds) }
    }

    /** Saves the variant in the customer's default list. */
    override suspend fun addVariantToWishlist(productVariantId: String, product: Storefront.Product) =
        save(wishlistCache + (DEFAULT_LIST to (wishlistCache[DEFAULT_LIST].orEmpty() - productVariantId + productVariantId)))

    override suspend fun removeVariantFromWishlist(listId: String, productVariantId: String, product: Storefront.Product) =
        save(wishlistCache + (listId to wishlistCache[listId].orEmpty().minus(productVariantId)))

    override suspend fun addItemToWishlistWithId(
        listId: String,
        variantId: String,
        product: Storefront.Product,
        source: WishlistAddType,
        collectionId: String?,
        collectionName: String?
    ) = save(wishlistCache + (listId to (wishlistCache[listId].orEmpty() - variantId + variantId)))

    override suspend fun removeProductFromWishList(listId: String, product: Storefront.Product) {
        val variantIds = product.getVariantsObjects().map { RawIdHelper.rawId(it) }.toSet()
        save(wishlistCache + (listId to wishlistCache[listId].orEmpty().filterNot { it in variantIds }))
    }

    private fun save(lists: Map<String, List<String>>) {
        val email = userRepository.getUserEmail() ?: throw IllegalStateException("Sign in to keep a wishlist")
        preferences().edit().putString(email, Gson().toJson(lists)).apply()
        wishlistCache = lists
    }

    private fun preferences() =
        ApplicationContextHelper.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    private const val PREFERENCES_NAME = "wishlists"
    private const val DEFAULT_LIST = "default"
}
