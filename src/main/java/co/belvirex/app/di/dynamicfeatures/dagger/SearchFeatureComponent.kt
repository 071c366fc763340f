package co.belvirex.app.di.dynamicfeatures.dagger

import android.app.Application
import co.belvirex.app.di.dynamicfeatures.interfaces.SearchFeatureInterface
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

/**
 * Builds the searchFeature from the application: the module finds the feature's provider by name and
 * hands it this component as its dependencies.
 */
@Singleton
@Component(modules = [SearchFeatureModule::class])
interface SearchFeatureComponent : SearchFeatureInterface.Dependencies {

    fun searchFeature(): SearchFeatureInterface

    /**
     * build() throws if application() has not been called first.
     */
    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): SearchFeatureComponent
    }
}
