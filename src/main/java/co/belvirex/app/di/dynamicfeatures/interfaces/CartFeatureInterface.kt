/*
 * Sets out how the cart feature is reached: its Provider takes Dependencies holding a Context and
 * returns an object that exposes the cart screen as a BaseFragment.
 */
package co.belvirex.app.di.dynamicfeatures.interfaces

import android.content.Context
import co.belvirex.app.modules.base.BaseFragment

interface CartFeatureInterface {

    interface Provider {
        fun get(dependencies: Dependencies): CartFeatureInterface
    }

    interface Dependencies {
        // Core
        val context: Context
    }

    // Dependency Members

    val cartFragment: BaseFragment
}
