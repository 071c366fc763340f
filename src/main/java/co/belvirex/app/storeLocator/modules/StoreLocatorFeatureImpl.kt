/*
 * Implements StoreLocatorFeatureInterface: the companion Provider ignores the given dependencies
 * and returns a new implementation, whose getStoreLocatorFragment builds a StoreLocatorFragment
 * without arguments, so that fragment's view mode reads as null.
 */
package co.belvirex.app.storeLocator.modules

import co.belvirex.app.di.dynamicfeatures.interfaces.StoreLocatorFeatureInterface
import co.belvirex.app.modules.base.BaseFragment

class StoreLocatorFeatureImpl : StoreLocatorFeatureInterface {
    override fun getStoreLocatorFragment(): BaseFragment {
        return StoreLocatorFragment()
    }

    companion object Provider: StoreLocatorFeatureInterface.Provider {
        override fun get(dependencies: StoreLocatorFeatureInterface.Dependencies): StoreLocatorFeatureInterface {
            return StoreLocatorFeatureImpl()
        }
    }
}
