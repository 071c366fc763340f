/*
 * Provides the search feature by looking up a Kotlin object that implements
 * SearchFeatureInterface.Provider, named by SEARCH_FEATURE.dynamicFeaturePath, and building the
 * feature from the search component.
 */
package co.belvirex.app.di.dynamicfeatures.dagger

import android.app.Application
import android.content.Context
import co.belvirex.app.di.dynamicfeatures.interfaces.SearchFeatureInterface
import co.belvirex.utilities.enums.AddressableFeatures
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlin.jvm.JvmStatic

@Module
object SearchFeatureModule {
    @Provides
    @JvmStatic
    fun appContextProvider(application: Application): Context = application

    @Provides
    @Singleton
    fun searchFeatureProvider(searchFeatureComponent: SearchFeatureComponent): SearchFeatureInterface {
        val path = AddressableFeatures.SEARCH_FEATURE.dynamicFeaturePath
        return Class.forName(path).kotlin.objectInstance
            .let { it as SearchFeatureInterface.Provider }
            .get(searchFeatureComponent)
    }
}
