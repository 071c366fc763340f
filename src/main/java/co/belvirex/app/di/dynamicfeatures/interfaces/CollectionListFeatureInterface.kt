package co.belvirex.app.di.dynamicfeatures.interfaces

import android.content.Context
import co.belvirex.app.modules.base.BaseFragment

/**
 * The collection list feature as the app sees it: a fragment, built from a context.
 */
interface CollectionListFeatureInterface {
    /**
     * Implemented by the feature's companion object, which the app finds by class name.
     */
    interface Provider {
        fun get(dependencies: Dependencies): CollectionListFeatureInterface
    }

    interface Dependencies {
        val context: Context
    }

    val collectionListFragment: BaseFragment
}
