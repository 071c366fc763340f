/*
 * Supplies the account entry screen through AccountFeatureInterface. The companion Provider
 * ignores the dependencies it is given and builds a new instance, and every read of
 * accountFragment creates a new AccountFragment.
 */
package co.belvirex.app.account.modules

import co.belvirex.app.di.dynamicfeatures.interfaces.AccountFeatureInterface
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.utilities.annotations.DoNotRename
import javax.inject.Inject
import javax.inject.Singleton

@DoNotRename
@Singleton
class AccountFeatureImpl @Inject constructor() : AccountFeatureInterface {

    companion object Provider : AccountFeatureInterface.Provider {
        override fun get(dependencies: AccountFeatureInterface.Dependencies): AccountFeatureInterface {
            return AccountFeatureImpl()
        }
    }

    override val accountFragment: BaseFragment get() {
        return AccountFragment()
    }
}
