package co.belvirex.app.modules.base

import android.view.MenuItem

/**
 * A screen with a toolbar whose home (up) button calls [onHomeClicked].
 */
abstract class BaseToolbarActivity : BaseActivity() {

    /**
     * Goes back by default.
     */
    open fun onHomeClicked() {
        onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the up button. Returning true ends the item's handling.
        if (item.itemId == android.R.id.home) {
            onHomeClicked()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
