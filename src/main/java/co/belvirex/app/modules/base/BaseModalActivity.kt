package co.belvirex.app.modules.base

import androidx.appcompat.widget.Toolbar

/**
 * A screen shown over another one: its toolbar's home button closes it.
 */
abstract class BaseModalActivity : BaseToolbarActivity() {

    /**
     * Makes [toolbar] the action bar, with a home button that calls [onHomeClicked].
     */
    fun setupModalToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Set after setSupportActionBar, which installs its own navigation listener; this one
        // replaces it.
        toolbar.setNavigationOnClickListener { onHomeClicked() }
    }
}
