/*
 * Application subclass that stores itself in a static `instance` and then sets up, in a fixed
 * order, Sailthru, Bugsnag error reporting, AppsFlyer (only when the build flag is on) and four
 * feature interfaces taken from Dagger components. The Room-style database is built lazily on
 * first read of `db`, using a coroutine scope that lives as long as the process. Memory callbacks
 * forward to Glide so its caches shrink when the system asks.
 */
package co.belvirex.app

import android.app.Application
import co.belvirex.app.di.dynamicfeatures.dagger.DaggerAccountFeatureComponent
import co.belvirex.app.di.dynamicfeatures.dagger.DaggerCollectionListFeatureComponent
import co.belvirex.app.di.dynamicfeatures.dagger.DaggerReferralFeatureComponent
import co.belvirex.app.di.dynamicfeatures.dagger.DaggerSearchFeatureComponent
import co.belvirex.app.di.dynamicfeatures.interfaces.AccountFeatureInterface
import co.belvirex.app.di.dynamicfeatures.interfaces.CollectionListFeatureInterface
import co.belvirex.app.di.dynamicfeatures.interfaces.ReferralFeatureInterface
import co.belvirex.app.di.dynamicfeatures.interfaces.SearchFeatureInterface
import co.belvirex.app.utils.helpers.AppsFlyerDeepLinkHelper
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.sailthru.Sailthru
import co.belvirex.datamodel.AppDatabase
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Configuration
import com.bumptech.glide.Glide
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * Android [Application] class for the Belvirex App.
 */
class BelvirexBaseApplication @Inject constructor() : Application() {

    companion object {
        /**
         * Assigned in `onCreate`; reading it earlier throws
         * `UninitializedPropertyAccessException`.
         */
        lateinit var instance: BelvirexBaseApplication
            private set
    }

    /**
     * These four are assigned only in `setupDynamicFeatureAccess`, so they are readable only after
     * `onCreate` has run.
     */
    lateinit var searchFeature: SearchFeatureInterface
        private set
    lateinit var collectionListFeature: CollectionListFeatureInterface
        private set
    lateinit var accountFeature: AccountFeatureInterface
        private set
    lateinit var referralFeature: ReferralFeatureInterface
        private set

    /**
     * With `SupervisorJob`, one failing child coroutine does not cancel the scope or its other
     * children; nothing here ever cancels the scope.
     */
    private val applicationScope = CoroutineScope(SupervisorJob())
    /**
     * Kotlin's default `lazy` is synchronized, so concurrent first reads still build the database
     * only once.
     */
    val db by lazy { AppDatabase.buildDatabase(this, applicationScope) }

    override fun onCreate() {
        super.onCreate()
        // Set before the setup calls so that code they run can already read `instance`.
        instance = this

        setupSailthru()
        setupBugsnag()
        setupAppsFlyer()
        setupDynamicFeatureAccess()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Drops Glide's in-memory caches entirely when the system reports low memory.
        Glide.get(this).clearMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Passes the system's trim level through so Glide decides how much of its cache to
        // release.
        Glide.get(this).trimMemory(level)
    }

    private fun setupSailthru() {
        Sailthru.init()
    }

    private fun setupBugsnag() {
        Bugsnag.start(this,
            Configuration
                .load(this)
                .apply {
                    // Runs for each error event before it is sent, adding the current app id and
                    // app details under one metadata tab; returning true keeps the event.
                    addOnError { event ->
                        event.addMetadata("Belvirex App", "appId", AppSwitchRepository.getCurrentAppId())
                        event.addMetadata("Belvirex App", "name", getString(R.string.app_name))
                        event.addMetadata("Belvirex App", "internalVersion", "10.5.0")
                        event.addMetadata("Belvirex App", "appStoreVersion", "4.0 (136)")
                        true
                    }
                    // The reported version name and code are fixed literals here, not read from
                    // the installed package.
                    appVersion = "10.5.0"
                    versionCode = 181
                    // Bugsnag treats stack frames from these packages as the app's own code.
                    projectPackages =
                        setOf(
                            "co.belvirex.app",
                            "com.belvirex.tracker",
                            "co.belvirex.app.id_eE93weTd1e"
                        )
                }
        )
    }

    private fun setupAppsFlyer() {
        if (BuildConfig.APPSFLYER_ENABLED) {
            AppsFlyerDeepLinkHelper.onApplicationCreate(this, "")
        }
    }

    private fun setupDynamicFeatureAccess() {

        // lazy so that it isn't instantiated until it's called
        val searchFeatureComponent = lazy {
            DaggerSearchFeatureComponent.builder().application(this).build()
        }
        val collectionListFeatureComponent = lazy {
            DaggerCollectionListFeatureComponent.builder().application(this).build()
        }
        val accountFeatureComponent = lazy {
            DaggerAccountFeatureComponent.builder().application(this).build()
        }
        val referralFeatureComponent = lazy {
            DaggerReferralFeatureComponent.builder().application(this).build()
        }

        // Reading `.value` right away builds each component at this point, so all four are created
        // during `onCreate`.
        searchFeature = searchFeatureComponent.value.searchFeature()
        collectionListFeature = collectionListFeatureComponent.value.collectionListFeature()
        accountFeature = accountFeatureComponent.value.accountFeature()
        referralFeature = referralFeatureComponent.value.referralFeature()
    }
}
