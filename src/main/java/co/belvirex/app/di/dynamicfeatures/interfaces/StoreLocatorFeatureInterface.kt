package co.belvirex.app.di.dynamicfeatures.interfaces

import co.belvirex.app.modules.base.BaseFragment

/**
 * The store locator feature as the app sees it: a fragment, built with no dependencies.
 */
interface StoreLocatorFeatureInterface {
    /**
     * Implemented by a Kotlin object in the feature module, which the app finds by class name.
     */
    interface Provider {
        fun get(dependencies: Dependencies): StoreLocatorFeatureInterface
    }

    /**
     * What the app hands the feature; nothing yet.
     */
    interface Dependencies

    fun getStoreLocatorFragment(): BaseFragment
}
