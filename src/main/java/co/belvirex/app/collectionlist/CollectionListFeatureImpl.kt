/*
 * Supplies the collection-list screen to the feature interface. Each read of the fragment property
 * builds a new fragment. The companion provider ignores the dependencies it receives.
 */
package co.belvirex.app.collectionlist

import co.belvirex.app.di.dynamicfeatures.interfaces.CollectionListFeatureInterface
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.utilities.annotations.DoNotRename

import javax.inject.Inject
import javax.inject.Singleton

@DoNotRename
@Singleton
class CollectionListFeatureImpl @Inject constructor(
) : CollectionListFeatureInterface {


    /**
     * This is a getter, not a stored value, so every read returns a fresh CollectionListFragment.
     */
    override val collectionListFragment: BaseFragment
        get() = CollectionListFragment()

    companion object Provider : CollectionListFeatureInterface.Provider {
        override fun get(dependencies: CollectionListFeatureInterface.Dependencies): CollectionListFeatureInterface {
            return CollectionListFeatureImpl()
        }
    }
}
