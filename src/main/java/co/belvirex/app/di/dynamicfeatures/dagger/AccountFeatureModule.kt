/*
 * Loads the account feature by reflection: the class named in ACCOUNT_FEATURE.dynamicFeaturePath
 * must be a Kotlin object implementing the Provider interface, and it receives the Dagger
 * component as its dependencies.
 */
package co.belvirex.app.di.dynamicfeatures.dagger

import android.app.Application
import android.content.Context
import co.belvirex.app.di.dynamicfeatures.interfaces.AccountFeatureInterface
import co.belvirex.utilities.enums.AddressableFeatures
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlin.jvm.JvmStatic

@Module
object AccountFeatureModule {

    @Provides
    @JvmStatic
    fun appContextProvider(application: Application): Context = application

    @Provides
    @Singleton
    fun accountFeatureProvider(
        accountFeatureComponent: AccountFeatureComponent,
    ): AccountFeatureInterface {
        val path = AddressableFeatures.ACCOUNT_FEATURE.dynamicFeaturePath
        // A missing class makes forName throw, and a class that is not a Kotlin object gives a
        // null objectInstance, so the cast then throws.
        return Class.forName(path).kotlin.objectInstance
            .let { it as AccountFeatureInterface.Provider }
            .get(accountFeatureComponent)
    }
}
