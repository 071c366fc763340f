package co.belvirex.app.di.dynamicfeatures.dagger

import android.app.Application
import co.belvirex.app.di.dynamicfeatures.interfaces.AccountFeatureInterface
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

/**
 * Builds the accountFeature from the application: the module finds the feature's provider by name and
 * hands it this component as its dependencies.
 */
@Singleton
@Component(modules = [AccountFeatureModule::class])
interface AccountFeatureComponent : AccountFeatureInterface.Dependencies {

    fun accountFeature(): AccountFeatureInterface

    /**
     * build() throws if application() has not been called first.
     */
    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): AccountFeatureComponent
    }
}
