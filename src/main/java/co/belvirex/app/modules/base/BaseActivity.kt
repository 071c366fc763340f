package co.belvirex.app.modules.base

import androidx.appcompat.app.AppCompatActivity
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface

/**
 * Root of the app's screens.
 */
abstract class BaseActivity : AppCompatActivity() {

    /** The analytics a screen logs its events through. */
    protected fun analyticsHelperInit(): AnalyticsInterface = AnalyticsHelper.newInstance()
}
