/*
 * Runs the app's startup sequence: it initializes Parse with configured credentials, fetches the
 * Application record, starts analytics, and then brings up notifications, Shopify, currency, store
 * locator, promotions, cart and topic subscriptions. initialize is the single entry point and
 * fixes the order. initApp must finish before the Shopify step because that step reads the
 * Application it stored in belvirexConfiguration. The Firebase registration token is fetched once
 * and shared by the Application fetch and the token upload. Collaborators come in through
 * constructor defaults, so tests can swap them.
 */
package co.belvirex.app.utils.repositories.appstartup

import android.app.Application
import android.content.Context
import androidx.annotation.VisibleForTesting

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.dataSources.parse.ConfigDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelperInterface
import co.belvirex.app.utils.extensions.isInstantApp
import co.belvirex.app.utils.helpers.NotificationManagerHelper
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.helpers.SuspendAsyncHelper
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepositoryInterface
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepositoryInterface
import co.belvirex.app.utils.repositories.parsestartup.ParseStartUpRepository
import co.belvirex.app.utils.repositories.parsestartup.ParseStartUpRepositoryInterface
import co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository
import co.belvirex.app.utils.repositories.shop.ShopRepository
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepository
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.app.utils.sailthru.Sailthru
import co.belvirex.app.utils.sealeds.exceptions.FirebaseTokenException
import co.belvirex.commondomain.integrations.IntegrationSupport
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger

import com.google.firebase.messaging.FirebaseMessaging
import com.belvirex.tracker.events.NotificationType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * The AppStartUpRepository which manages fetching and uploading of app related things.
 *
 */
class AppStartUpRepository @JvmOverloads constructor (
    private val appSwitchRepository: AppSwitchRepositoryInterface = AppSwitchRepository,
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val configDataSource: ConfigDataSourceInterface = ConfigDataSource,
    private val parseStartUpRepository: ParseStartUpRepositoryInterface = ParseStartUpRepository(),
    private val shopifyHelper: ShopifyHelperInterface = ShopifyHelper,
    application: Application = BelvirexBaseApplication.instance,
    private val shopRepository: ShopRepository = ShopRepository(),
    private val multiCurrencyRepository: MultiCurrencyRepositoryInterface = MultiCurrencyRepository,
    private val cartRepository: CartRepositoryInterface = CartRepository,
    private val preferencesHelper: PreferencesHelperInterface = PreferencesHelper.getInstance(),
    private val logger: LogInterface = Logger,
    private val promoEngineRepository: PromoEngineRepository = PromoEngineRepository,
    private val userRepository: UserRepositoryInterface = UserRepository,
    private val storeLocatorRepository: StoreLocatorRepositoryInterface = StoreLocatorRepository,
    private val notificationManagerHelper: NotificationManagerHelper = NotificationManagerHelper(),
) : AppStartUpRepositoryInterface {

    /**
     * The Application is kept only as a Context. It is used for the notification check, analytics
     * integrations, Shopify client setup and the instant-app check.
     */
    private val context: Context = application

    /**
     * Steps run in order, except token upload and Shopify setup, which run side by side. Both are
     * awaited before the remaining steps begin.
     */
    override suspend fun initialize(
        coroutineScope: CoroutineScope,
        parseNotificationId: String?
    ) {
        // initialize Parse
        parseStartUpRepository.initializeParse(
            appId = configDataSource.parseApplicationId,
            clientKey = configDataSource.parseClientKey,
            server = configDataSource.parseServer
        )

        val appId = appSwitchRepository.getCurrentAppId()
        // This is null when Firebase fails or returns a blank token. A null token is then passed
        // to both initApp and initRegistrationToken, which handle it differently.
        val registrationToken = getRegistrationToken()
        val belvirexRocketDeviceId = AnalyticsHelper.newInstance().deviceIdFromBelvirexTracker
        val supportedIntegrations = IntegrationSupport.getSupportedBackendIntegrationsList()

        // App config - required
        initApp(
            appId,
            registrationToken,
            belvirexRocketDeviceId,
            supportedIntegrations
        )

        // Analytics - required
        initAnalytics(parseNotificationId)

        // Register for notifications
        val deferredToken = coroutineScope.async {
            // initRegistrationToken catches its own exceptions, so awaiting this deferred does not
            // throw because of an upload error.
            initRegistrationToken(
                appId,
                registrationToken,
                belvirexRocketDeviceId
            )
        }

        // Shopify
        val deferredShopify = coroutineScope.async {
            // Reads belvirexConfiguration.app, which initApp assigned earlier in initialize; the
            // fetch must stay before this async or the store and key would be read before they are
            // set.
            initShopify(
                belvirexConfiguration.app?.shopifyStore,
                belvirexConfiguration.app?.shopifyApiKey
            )
        }
        // Both must finish before the later steps. An exception from initShopify is rethrown here
        // by await and stops the rest of initialize.
        deferredToken.await()
        deferredShopify.await()

        // Init Multi currency
        multiCurrencyRepository.init()

        // Init Store Locator
        storeLocatorRepository.init()

        // Init Promo Engine
        coroutineScope.async {
            // Launching in the caller's scope and awaiting at once keeps this step sequential.
            // initialize does not continue until the promo engine is ready.
            promoEngineRepository.init()
        }.await()

        // Init base features
        coroutineScope.async {
            // This is awaited at once, like the promo step, so the cart is set up before
            // integrations.
            initBaseFeatures(
                belvirexRocketDeviceId
            )
        }.await()

        // Integrations
        initIntegrations(
            appId
        )
    }

    /**
     * Fetch the Application from server.
     */
    @VisibleForTesting
    internal suspend fun initApp(
        appId: String,
        registrationToken: String?,
        belvirexRocketDeviceId: String,
        supportedIntegrations: List<Map<String, String>>
    ) {
        // The token is sent only when this is true. For example, with notifications off the server
        // gets notificationsEnabled=false and a null token, even though Firebase produced one.
        val notificationsEnabled = notificationManagerHelper.areNotificationsFullyEnabled(context)
        // Fetch Application
        belvirexConfiguration.app = parseStartUpRepository.fetchApplication(
            appId,
            notificationsEnabled,
            // Don't send the token to Parse if we can't send noti!
            if (notificationsEnabled) registrationToken else null,
            belvirexRocketDeviceId,
            supportedFeatures = supportedIntegrations
        )
    }

    /**
     * This runs synchronously after initApp, so the analytics integrations start before any of the
     * concurrent work.
     */
    private fun initAnalytics(parseNotificationId: String?) {
        val analyticsHelper = AnalyticsHelper.newInstance()

        // Init Sailthru if we should.
        Sailthru.enableSailthru()
        analyticsHelper.startIntegrations(context)
        // Finally send app launch notification when app launched from internal notification (if applicable)
        analyticsHelper.updateAppLaunchSource()
        // The notification data is recorded only when initialize received a Parse notification id,
        // and it is always tagged with the dashboard type.
        parseNotificationId?.let {
            analyticsHelper.setNotificationData(it, NotificationType.dashboard)
        }
    }

    /**
     * Upload the registration token to Parse.
     */
    @VisibleForTesting
    internal suspend fun initRegistrationToken(
        appId: String,
        registrationToken: String?,
        belvirexRocketDeviceId: String
    ) {
        // Any failure in reading the cache, uploading or saving is logged and swallowed, so
        // startup continues without an upload.
        try {
            // Exit early if already been uploaded first
            val cachedToken = preferencesHelper.getRegistrationToken()
            // With no token there is nothing to upload, and the cached value stays unchanged.
            if (registrationToken == null) return
            // An upload happens only when the cache is empty or holds a different token. For
            // example, cached "A" and new "B" triggers an upload and then saves "B". If both are
            // "B", the upload is skipped.
            if (cachedToken.isNullOrBlank() || cachedToken != registrationToken) {
                parseStartUpRepository.uploadRegistrationToken(
                    appId,
                    registrationToken,
                    belvirexRocketDeviceId
                )
                // The token is cached only after the upload returns, so a failed upload leaves the
                // old value and is retried on the next launch.
                preferencesHelper.setRegistrationToken(registrationToken)
            }
        } catch (e: Exception) {
            logger.logError("getRegistrationToken", e.message, e)
        }
    }

    /**
     * Initialize the shopify useCases.
     */
    @VisibleForTesting
    internal suspend fun initShopify(
        shopifyStore: String?,
        shopifyApiKey: String?
    ) {
        // The client is set up before fetchShop, which comes next in the same call.
        shopifyHelper.setupClient(context)

        // Shop
        val shop = shopRepository.fetchShop(shopifyStore, shopifyApiKey)
        // The fetched shop is stored globally, and its default ISO currency code is passed to
        // analytics.
        belvirexConfiguration.shop = shop
        AnalyticsHelper.newInstance().setShopCurrency(shop.defaultCurrencyIsoCode)

        // User
        userRepository.getUser()
    }

    /**
     * Initializes the features that always setup at app startup for any app.
     */
    @VisibleForTesting
    internal suspend fun initBaseFeatures(rocketDeviceId: String) {
        // Init Cart
        cartRepository.initCart(rocketDeviceId)
    }

    /**
     * The topic name is the current app id. Instant apps skip the subscription.
     */
    private fun initIntegrations(appId: String) {
        if (!context.isInstantApp()) {
            FirebaseMessaging.getInstance().subscribeToTopic(appId)
        }
    }

    /**
     * This wraps the Firebase token Task as a suspend call. It returns the token, or null after
     * logging when the Task fails or yields an empty value.
     */
    @VisibleForTesting
    internal suspend fun getRegistrationToken(): String? {
        return try {
            SuspendAsyncHelper.runAsSuspendAsync<String?> { onSuccess, onFailure ->
                val task = FirebaseMessaging.getInstance().token
                task.addOnSuccessListener {
                   // A null or blank token is treated as a failure rather than a result, so
                   // callers only ever receive a non-blank token or null.
                   if (it.isNullOrBlank()) {
                       onFailure.invoke(FirebaseTokenException.TokenNullOrEmptyException())
                   } else {
                       onSuccess.invoke(it)
                   }
                }.addOnFailureListener {
                    onFailure.invoke(it)
                }
            }
        } catch (e: Exception) {
            // The TokenNullOrEmptyException from the blank case also ends up here and is logged
            // under the same tag.
            logger.logError("FirebaseToken", e.message, e)
            null
        }
    }
}
