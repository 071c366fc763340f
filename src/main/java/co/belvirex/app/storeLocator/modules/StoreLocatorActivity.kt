/*
 * Hosts the store locator in pickup-store selection mode and turns its outcome into an activity
 * result. onCreate sets the toolbar and places a StoreLocatorFragment in the container. When that
 * fragment reports completion, onFinish sets RESULT_OK or RESULT_CANCELED and closes the activity.
 */
package co.belvirex.app.storeLocator.modules

import android.app.Activity
import android.os.Bundle
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.storeLocator.databinding.ActivityStoreLocatorBinding
import co.belvirex.app.storeLocator.models.StoresViewMode
import co.belvirex.app.storeLocator.utils.listeners.StoreLocatorListener
import co.belvirex.commonandroid.setupToolbar

class StoreLocatorActivity : BaseToolbarActivity(), StoreLocatorListener {

    private lateinit var binding: ActivityStoreLocatorBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityStoreLocatorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupView()
    }

    private fun setupView() {
        setupToolbar(binding.toolbar, co.belvirex.app.R.string.store_locator_title)
        // The listener is set on the new instance before the transaction, so the fragment's finish
        // event reaches onFinish.
        val fragment = StoreLocatorFragment.newInstance(StoresViewMode.SELECT_PICKUP_STORE).apply {
            listener = this@StoreLocatorActivity
        }
        supportFragmentManager
            .beginTransaction()
            .replace(co.belvirex.app.storeLocator.R.id.container, fragment)
            .commit()
    }

    override fun onFinish(success: Boolean) {
        setResult(if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }
}
