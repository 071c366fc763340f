package co.belvirex.app.utils.repositories.wishlist

import android.content.Context
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.utils.helpers.ApplicationContextHelper
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.commondomain.integrations.IntegrationValues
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

    private fun preferences() =
        ApplicationContextHelper.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    private const val PREFERENCES_NAME = "wishlists"
}
