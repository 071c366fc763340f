/*
 * Provides the application as the component's Context. It builds the referral feature by loading
 * the class at the feature's dynamic path, taking its Kotlin object instance as the Provider, and
 * passing it the component.
 */
package co.belvirex.app.di.dynamicfeatures.dagger

import android.app.Application
import android.content.Context
import co.belvirex.app.di.dynamicfeatures.interfaces.ReferralFeatureInterface
import co.belvirex.utilities.enums.AddressableFeatures
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlin.jvm.JvmStatic

@Module
object ReferralFeatureModule {

    @Provides
    @JvmStatic
    fun appContextProvider(application: Application): Context = application

    /**
     * The feature object is looked up by name at runtime, as the other feature modules are.
     */
    @Provides
    @Singleton
    fun referralFeatureProvider(
        referralFeatureComponent: ReferralFeatureComponent,
    ): ReferralFeatureInterface {
        // Throws at runtime if the class is absent, or if it is not an object that implements
        // Provider.
        return Class.forName(AddressableFeatures.REFERRAL_FEATURE.dynamicFeaturePath).kotlin.objectInstance
            .let { it as ReferralFeatureInterface.Provider }
            .get(referralFeatureComponent)
    }
}
