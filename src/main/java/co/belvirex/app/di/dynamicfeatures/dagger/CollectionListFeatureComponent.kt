package co.belvirex.app.di.dynamicfeatures.dagger

import android.app.Application
import co.belvirex.app.di.dynamicfeatures.interfaces.CollectionListFeatureInterface
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

/**
 * Builds the collectionListFeature from the application: the module finds the feature's provider by name and
 * hands it this component as its dependencies.
 */
@Singleton
@Component(modules = [CollectionListFeatureModule::class])
interface CollectionListFeatureComponent : CollectionListFeatureInterface.Dependencies {

    fun collectionListFeature(): CollectionListFeatureInterface

    /**
     * build() throws unless application() was called first.
     */
    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): CollectionListFeatureComponent
    }
}
