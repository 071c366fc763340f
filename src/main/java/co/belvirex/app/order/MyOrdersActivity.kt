/*
 * Sets up the toolbar and places the orders fragment in R.id.container.
 */
package co.belvirex.app.order

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.commonandroid.setupToolbar

/**
 * The account menu's "My orders" screen (AddressableActivities.MY_ORDERS_ACTIVITY): hosts [MyOrdersFragment].
 */
class MyOrdersActivity : BaseToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_orders)
        setupToolbar(findViewById<Toolbar>(R.id.toolbar), co.belvirex.app.R.string.my_orders_title)
        // This runs only on first creation. After recreation the fragment manager restores the
        // existing fragment, and a second replace would swap it for a fresh one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, MyOrdersFragment()).commit()
        }
    }
}
