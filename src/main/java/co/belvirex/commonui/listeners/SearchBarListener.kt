/*
 * Told when the search bar is tapped, with the tapped view.
 */
package co.belvirex.commonui.listeners

import android.view.View

interface SearchBarListener {
    fun onSearchBarClicked(view: View)
}
