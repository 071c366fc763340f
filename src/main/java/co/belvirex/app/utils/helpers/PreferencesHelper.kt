/*
 * Keeps app state in one private SharedPreferences file: flags and strings are stored directly,
 * and objects such as the user token, local checkout and cart items go through a shared Gson.
 * Every write goes through edit, and a null value removes its key instead of storing anything.
 * JSON that no longer parses reads as null. getInstance keeps one instance per running
 * application, and logout clears the session keys while launch flags, the registration token,
 * rewards and cart items stay.
 */
package co.belvirex.app.utils.helpers

import android.content.Context
import android.content.SharedPreferences
import co.belvirex.app.models.cart.PersistableCartItem
import co.belvirex.app.models.checkout.LocalCheckout
import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.models.user.UserToken
import co.belvirex.app.utils.analytics.AnalyticsHelper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * [PreferencesHelperInterface] on the app's SharedPreferences; objects are stored as JSON.
 */
class PreferencesHelper(context: Context) : PreferencesHelperInterface {

    /**
     * The application context is kept rather than the caller's, so the cached instance holds no
     * activity; getInstance compares this context to notice a new application.
     */
    private val applicationContext: Context = context.applicationContext

    private val preferences: SharedPreferences =
        applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * True until setFirstLaunch stores false.
     */
    override val isFirstLaunch: Boolean
        get() = preferences.getBoolean(KEY_FIRST_LAUNCH, true)

    override fun setFirstLaunch(isFirstLaunch: Boolean) = putBoolean(KEY_FIRST_LAUNCH, isFirstLaunch)

    override fun getAppLauncherSourceType(): String? = preferences.getString(KEY_LAUNCHER_SOURCE, null)

    override fun setAppLauncherSourceType(sourceType: String?) = putString(KEY_LAUNCHER_SOURCE, sourceType)

    override fun getRegistrationToken(): String? = preferences.getString(KEY_REGISTRATION_TOKEN, null)

    override fun setRegistrationToken(token: String) = putString(KEY_REGISTRATION_TOKEN, token)

    override var appId: String?
        get() = preferences.getString(KEY_APP_ID, null)
        set(value) = putString(KEY_APP_ID, value)

    override var userToken: UserToken?
        get() = getJson(KEY_USER_TOKEN, UserToken::class.java)
        set(value) = putJson(KEY_USER_TOKEN, value)

    override var userEmail: String?
        get() = preferences.getString(KEY_USER_EMAIL, null)
        set(value) = putString(KEY_USER_EMAIL, value)

    /**
     * The key's presence, not its value, tells null apart from a stored 0, since getLong needs a
     * default.
     */
    override var userAccountCreationTime: Long?
        get() = if (preferences.contains(KEY_ACCOUNT_CREATION_TIME)) preferences.getLong(KEY_ACCOUNT_CREATION_TIME, 0) else null
        set(value) = edit { if (value == null) remove(KEY_ACCOUNT_CREATION_TIME) else putLong(KEY_ACCOUNT_CREATION_TIME, value) }

    override var appliedRewardId: Long?
        get() = if (preferences.contains(KEY_APPLIED_REWARD_ID)) preferences.getLong(KEY_APPLIED_REWARD_ID, 0) else null
        set(value) = edit { if (value == null) remove(KEY_APPLIED_REWARD_ID) else putLong(KEY_APPLIED_REWARD_ID, value) }

    /**
     * Missing or unreadable data reads as an empty map, not null.
     */
    override var unclaimedRewardsJsons: Map<String, List<String>>
        get() = getJson<Map<String, List<String>>>(KEY_UNCLAIMED_REWARDS, object : TypeToken<Map<String, List<String>>>() {}.type)
            .orEmpty()
        set(value) = putJson(KEY_UNCLAIMED_REWARDS, value)

    override var localCheckout: LocalCheckout?
        get() = getJson(KEY_LOCAL_CHECKOUT, LocalCheckout::class.java)
        set(value) = putJson(KEY_LOCAL_CHECKOUT, value)

    /**
     * Null, not empty, when nothing is stored or the stored JSON cannot be parsed.
     */
    override val cartItems: List<PersistableCartItem>?
        get() = getJson(KEY_CART_ITEMS, object : TypeToken<List<PersistableCartItem>>() {}.type)

    override fun setCartItems(items: List<PersistableCartItem>) = putJson(KEY_CART_ITEMS, items)

    /**
     * Removes the account keys, app id and local checkout in one apply, then logs the sign-out.
     * Cart items, the first-launch flag, the launcher source, the registration token and unclaimed
     * rewards survive.
     */
    override fun logout() = edit {
        listOf(
            KEY_USER_TOKEN, KEY_USER_EMAIL, KEY_ACCOUNT_CREATION_TIME, KEY_APPLIED_REWARD_ID,
            KEY_APP_ID, KEY_LOCAL_CHECKOUT
        ).forEach { remove(it) }
    }.also { AnalyticsHelper.newInstance().logSignedOut() }

    private fun edit(block: SharedPreferences.Editor.() -> Unit) {
        // apply writes to disk in the background, while a read right after already sees the new
        // value in memory.
        preferences.edit().apply(block).apply()
    }

    private fun putBoolean(key: String, value: Boolean) = edit { putBoolean(key, value) }

    /**
     * Removing on null makes each getter return its null default afterwards.
     */
    private fun putString(key: String, value: String?) = edit { if (value == null) remove(key) else putString(key, value) }

    private fun putJson(key: String, value: Any?) = putString(key, value?.let(gson::toJson))

    /**
     * The stored value, or null when there is none or it can no longer be read.
     */
    private fun <T> getJson(key: String, type: Type): T? =
        preferences.getString(key, null)?.let { json ->
            try {
                gson.fromJson<T>(json, type)
            } catch (e: JsonParseException) {
                // Stored JSON that cannot be parsed reads as absent instead of throwing.
                null
            }
        }

    companion object {
        private const val PREFERENCES_NAME = "belvirex_preferences"
        private const val KEY_FIRST_LAUNCH = "first_launch"
        private const val KEY_LAUNCHER_SOURCE = "app_launcher_source_type"
        private const val KEY_REGISTRATION_TOKEN = "registration_token"
        private const val KEY_APP_ID = "app_id"
        private const val KEY_USER_TOKEN = "user_token"
        private const val KEY_USER_EMAIL = "user_email"
        private const val KEY_ACCOUNT_CREATION_TIME = "user_account_creation_time"
        private const val KEY_APPLIED_REWARD_ID = "applied_reward_id"
        private const val KEY_UNCLAIMED_REWARDS = "unclaimed_rewards"
        private const val KEY_LOCAL_CHECKOUT = "local_checkout"
        private const val KEY_CART_ITEMS = "cart_items"
        /**
         * Keys of the wrapper object that SubscriptionProductAdapter writes: {"class": class name,
         * "value": fields}.
         */
        private const val CLASS_KEY = "class"
        private const val VALUE_KEY = "value"

        /**
         * Subscription products are stored with their class, so they are read back as the same
         * kind of product (their own fields go through a plain Gson).
         */
        private object SubscriptionProductAdapter : JsonSerializer<SubscriptionProduct>, JsonDeserializer<SubscriptionProduct> {
            /**
             * This Gson has no adapter registered, so encoding a product's own fields does not
             * recurse back into serialize.
             */
            private val plainGson = Gson()

            override fun serialize(product: SubscriptionProduct, type: Type, context: JsonSerializationContext): JsonElement =
                JsonObject().apply {
                    // The runtime class name is stored so deserialize can rebuild the same
                    // subclass; renaming that class makes stored entries read as null.
                    addProperty(CLASS_KEY, product.javaClass.name)
                    add(VALUE_KEY, plainGson.toJsonTree(product))
                }

            override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): SubscriptionProduct {
                val stored = json.asJsonObject
                val productClass = try {
                    Class.forName(stored.get(CLASS_KEY).asString)
                } catch (e: ClassNotFoundException) {
                    // Wrapped as a JsonParseException so that getJson's catch turns it into a null
                    // value.
                    throw JsonParseException(e)
                }
                // The value is decoded as the stored class, not as the declared
                // SubscriptionProduct type.
                return plainGson.fromJson(stored.get(VALUE_KEY), productClass) as SubscriptionProduct
            }
        }

        /**
         * The adapter is registered for the whole hierarchy, so any stored field typed as
         * SubscriptionProduct or a subtype goes through it.
         */
        private val gson: Gson = GsonBuilder()
            .registerTypeHierarchyAdapter(SubscriptionProduct::class.java, SubscriptionProductAdapter)
            .create()

        /**
         * Read and written only under the companion's lock in getInstance.
         */
        private var sharedInstance: PreferencesHelper? = null

        /**
         * The instance of the running application (made again if the application changed, as
         * between test runs in one process).
         */
        @JvmStatic
        fun getInstance(): PreferencesHelper = synchronized(this) {
            val context = ApplicationContextHelper.context
            // Reused only while its application context is the same object; otherwise a new helper
            // replaces it.
            sharedInstance?.takeIf { it.applicationContext === context }
                ?: PreferencesHelper(context).also { sharedInstance = it }
        }

        /**
         * The JvmName keeps this getter from clashing on the JVM with the getInstance() function.
         */
        @get:JvmName("instanceRef")
        val instance: PreferencesHelper
            get() = getInstance()
    }
}
