/*
 * Turns the launch Intent into a string map of next-screen data, built from a validated deep link
 * and notification extras, and records how the app was launched. It then either rebuilds the cart
 * (for a relaunch after a currency change) or initializes the startup repository, retrying on
 * failure. After startup, optional Algolia and subscription setup runs before one single event
 * tells the view to open onboarding or main with that map. If every retry fails, a no-internet
 * event carries the last exception instead. The retry counter is shared across the re-entrant
 * calls to init.
 */
package co.belvirex.app.modules.splash

import android.content.Intent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.belvirex.app.analytics.helpers.AppLauncherSourceHelper
import co.belvirex.app.analytics.helpers.AppLauncherSourceHelperInterface
import co.belvirex.app.models.ResolvedDeepLink
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.dataSources.sort.algolia.algoliainitializer.AlgoliaInitializerDataSource
import co.belvirex.app.utils.helpers.AppsFlyerDeepLinkHelper
import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.helpers.DeepLinkHelper
import co.belvirex.app.utils.helpers.NotificationPayloadHelper
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.repositories.algoliainitializer.AlgoliaInitializerRepository
import co.belvirex.app.utils.repositories.appstartup.AppStartUpRepository
import co.belvirex.app.utils.repositories.appstartup.AppStartUpRepositoryInterface
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepository
import co.belvirex.utilities.extensions.kotlin.isNotNull

import kotlinx.coroutines.launch

/**
 * The default deepLinkHelper is built from the same preferencesHelper and buildConfigUtil passed
 * in, so overriding those also changes the deep link helper.
 */
class SplashViewModel(
    private val appStartUpRepository: AppStartUpRepositoryInterface = AppStartUpRepository(),
    private val preferencesHelper: PreferencesHelperInterface = PreferencesHelper.getInstance(),
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val appLauncherSourceHelper: AppLauncherSourceHelperInterface = AppLauncherSourceHelper,
    buildConfigUtil: BuildConfigUtil = BuildConfigUtil(),
    private val deepLinkHelper: DeepLinkHelper = DeepLinkHelper(
        buildConfigUtil = buildConfigUtil,
        preferencesHelper = preferencesHelper
    ),
    private val appsFlyerDeepLinkHelper: AppsFlyerDeepLinkHelper = AppsFlyerDeepLinkHelper
) : ViewModel() {

    /**
     * Posted only after all retries are used up, with the exception from the last attempt.
     */
    val noInternetSingleEvent = SingleLiveEvent<Throwable>()
    /**
     * The payload is either the intent-derived map or the map built from an AppsFlyer resolved
     * deep link, which takes its place.
     */
    val startMainSingleEvent = SingleLiveEvent<HashMap<String, String>>()
    val startOnboardingSingleEvent = SingleLiveEvent<HashMap<String, String>>()

    /**
     * Never reset, so one ViewModel makes at most four startup attempts: the first plus three
     * retries.
     */
    private var retries = 3

    /**
     * Every call, including each retry, processes the intent again, so the launch source is
     * recorded once per attempt.
     */
    fun init(intent: Intent) {
        val nextScreenData = processIntent(intent)
        val isAppReloadingOnCurrencyChange =
            intent.getSerializableExtra("isAppReloadingCurrencyChanged") as? Boolean

        // The safe cast yields null when the extra is missing or not a Boolean, and null falls
        // through to the normal startup path.
        if (isAppReloadingOnCurrencyChange == true) {
            reloadApplicationOnCurrencyChange(nextScreenData)
        } else {
            viewModelScope.launch {
                try {
                    val notificationId = intent.getSerializableExtra("notification_id") as? String

                    // Passing the launched coroutine's scope ties any work the repository starts
                    // to viewModelScope.
                    appStartUpRepository.initialize(
                        coroutineScope = this,
                        notificationId = notificationId
                    )
                } catch (ex: Exception) {
                    // Returning stops this coroutine from navigating. Any retry runs in a new
                    // coroutine started by init.
                    handleErrors(ex, intent)
                    return@launch
                }

                startApplication(nextScreenData)
            }
        }
    }

    /**
     * Skips repository initialization and retry handling, so an exception from initCart is not
     * caught here.
     */
    private fun reloadApplicationOnCurrencyChange(nextScreenData: HashMap<String, String>) {
        viewModelScope.launch {
            CartRepository.initCart()
            startApplication(nextScreenData)
        }
    }

    /**
     * The optional initializations finish before any navigation event is posted.
     */
    private suspend fun startApplication(nextScreenData: HashMap<String, String>) {
        if (AlgoliaInitializerDataSource.isAlgoliaEnabled()) {
            AlgoliaInitializerRepository.init()
        }

        if (SubscriptionProductsRepository.isEnabled()) {
            SubscriptionProductsRepository.init()
        }

        val shouldShowOnboarding = shouldShowOnboarding()
        if (shouldShowOnboarding) {
            startOnboardingSingleEvent.postValue(nextScreenData)
        } else if (appsFlyerDeepLinkHelper.hasResolvedDeepLink()) {
            startMainSingleEvent.postValue(
                buildIntentDataFromResolvedDeepLink(appsFlyerDeepLinkHelper.consumeResolvedDeepLink())
            )
        } else {
            startMainSingleEvent.postValue(nextScreenData)
        }

        // This must come after shouldShowOnboarding, which reads isFirstLaunch. Otherwise
        // onboarding would never be chosen.
        preferencesHelper.setFirstLaunch(false)
    }

    fun processIntent(intent: Intent): HashMap<String, String> {
        // A non-null result marks the launch as a deep link when the source is recorded.
        val resolvedDeepLink = deepLinkHelper.validateDeepLink(intent)
        val notificationPayloadHelper = intent.extras?.let { NotificationPayloadHelper(it) }

        // Determine app launch source
        processAppLaunchSource(intent, resolvedDeepLink.isNotNull())

        return buildNextScreenData(resolvedDeepLink, notificationPayloadHelper)
    }

    private fun processAppLaunchSource(intent: Intent, isDeepLink: Boolean) {
        preferencesHelper.setAppLauncherSourceType(
            appLauncherSourceHelper.getSource(intent, isDeepLink)
        )
    }

    private fun buildNextScreenData(
        resolvedDeepLink: ResolvedDeepLink?,
        notificationPayloadHelper: NotificationPayloadHelper?
    ): HashMap<String, String> {
        return HashMap<String, String>().apply {
            putAll(buildIntentDataFromResolvedDeepLink(resolvedDeepLink))

            // Only the first matching branch adds a key. For example, a payload with both
            // productId and variantId yields only product_id. Keys added here overwrite same-named
            // deep link keys such as variant_id.
            when {
                notificationPayloadHelper?.productId.isNotNull() -> {
                    put("product_id", notificationPayloadHelper?.productId!!)
                }
                notificationPayloadHelper?.variantId.isNotNull() -> {
                    put("variant_id", notificationPayloadHelper?.variantId!!)
                }
                notificationPayloadHelper?.collectionGlobalId.isNotNull() -> {
                    put("collection_id", notificationPayloadHelper?.collectionGlobalId!!)
                }
                // showCart is added only when it is true, so the stored value is always "true".
                notificationPayloadHelper?.showCart.isNotNull() && notificationPayloadHelper?.showCart == true -> {
                    put("showCart", notificationPayloadHelper.showCart.toString())
                }
            }
        }
    }

    private fun buildIntentDataFromResolvedDeepLink(resolvedDeepLink: ResolvedDeepLink?): HashMap<String, String> {
        return HashMap<String, String>().apply {
            // Null, AppsFlyerOneLink and Home all leave the map empty. Product and Collection add
            // only their non-null fields.
            when {
                resolvedDeepLink is ResolvedDeepLink.AppsFlyerOneLink -> {
                    // no-op
                }
                resolvedDeepLink is ResolvedDeepLink.Home -> {
                    // no-op
                }
                resolvedDeepLink is ResolvedDeepLink.Product -> {
                    resolvedDeepLink.productHandle?.let { put("product_handle", it) }
                    resolvedDeepLink.productVariant?.let { put("variant_id", it) }
                }
                resolvedDeepLink is ResolvedDeepLink.Collection -> {
                    resolvedDeepLink.collectionHandle?.let { put(
                        "collectionHandle",
                        it
                    ) }
                }
                resolvedDeepLink is ResolvedDeepLink.Url -> {
                    put("url", resolvedDeepLink.url)
                }
            }
        }
    }

    private fun handleErrors(ex: Throwable, intent: Intent) {
        // Example: the first failure takes retries from 3 to 2 and calls init again. The fourth
        // failure finds 0 and posts the event.
        if (retries > 0) {
            retries -= 1
            init(intent)
        } else {
            noInternetSingleEvent.postValue(ex)
        }
    }


    // Onboarding is only shown on the first launch of the "urbanplanet" store when enabled in the theme options
    private fun shouldShowOnboarding(): Boolean {

        // A null app or a null settings chain makes this false, and so does any first launch where
        // the store name does not match.
        return belvirexConfiguration.app?.shopifyStore == "urbanplanet" && preferencesHelper.isFirstLaunch && belvirexConfiguration.settings?.themeOptions?.isOnboardingEnabled == true
    }
}
