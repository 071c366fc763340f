/*
 * Contract between the app and the account feature: a Provider builds the feature from
 * Dependencies that supply a Context, and the feature exposes its fragment.
 */
package co.belvirex.app.di.dynamicfeatures.interfaces

import android.content.Context
import co.belvirex.app.modules.base.BaseFragment

interface AccountFeatureInterface {
    interface Provider {
        fun get(dependencies: Dependencies): AccountFeatureInterface
    }

    interface Dependencies {
        val context: Context
    }

    // Dependency Members

    val accountFragment: BaseFragment
}
