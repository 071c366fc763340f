package co.belvirex.app.wishlists

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.commonandroid.setupToolbar

/**
 * My wishlists (opened by WishlistNavigator from My Account): hosts the wishlist navigation graph
 * (the lists, a list's favourites, naming); the toolbar shows the current screen's title.
 */
class WishlistsActivity : BaseToolbarActivity() {

    /**
     * The nav host is looked up again on every access. It only exists after setContentView, and
     * before that the cast fails.
     */
    private val navController get() = (supportFragmentManager.findFragmentById(R.id.wishlistNavHost) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wishlists)
        setupToolbar(findViewById<Toolbar>(R.id.toolbar), co.belvirex.app.R.string.account_menu_my_wishlists)
        // Each destination's label replaces the title set above. A destination without a label
        // clears the title.
        navController.addOnDestinationChangedListener { _, destination, _ -> supportActionBar?.title = destination.label }
    }

    override fun onHomeClicked() {
        // navigateUp returns false at the graph's start destination, so the activity closes
        // instead.
        if (!navController.navigateUp()) finish()
    }
}
