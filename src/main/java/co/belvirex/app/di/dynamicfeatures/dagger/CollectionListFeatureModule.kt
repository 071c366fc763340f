/*
 * Resolves the collection list feature at runtime. Its Provider object is found from the class
 * name in COLLECTION_LIST_FEATURE.dynamicFeaturePath, and @Singleton keeps one built feature per
 * component.
 */
package co.belvirex.app.di.dynamicfeatures.dagger

import android.app.Application
import android.content.Context
import co.belvirex.app.di.dynamicfeatures.interfaces.CollectionListFeatureInterface
import co.belvirex.utilities.enums.AddressableFeatures
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlin.jvm.JvmStatic

@Module
object CollectionListFeatureModule {

    @Provides
    @JvmStatic
    fun appContextProvider(application: Application): Context = application

    @Provides
    @Singleton
    fun collectionListFeatureProvider(collectionListFeatureComponent: CollectionListFeatureComponent): CollectionListFeatureInterface {
        val path = AddressableFeatures.COLLECTION_LIST_FEATURE.dynamicFeaturePath
        return Class.forName(path).kotlin.objectInstance
            .let { it as CollectionListFeatureInterface.Provider }
            .get(collectionListFeatureComponent)
    }
}
