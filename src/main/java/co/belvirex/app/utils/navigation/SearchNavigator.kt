package co.belvirex.app.utils.navigation

import android.app.Activity
import android.content.Intent
import co.belvirex.app.utils.sealeds.PhotoSearchData
import com.belvirex.tracker.events.ProductViewSource

object SearchNavigator {

    /** Opens the photo search results with the found items ("photoSearchData") and where they came from ("source"). */
    fun openPhotoSearchResults(activity: Activity, photoResults: PhotoSearchData.PhotoResults, source: ProductViewSource?) {
        // The screen is opened by class name, so a move or rename fails only at run time. A null
        // source is still put as an extra.
        val intent = Intent().setClassName(activity.packageName, PHOTO_SEARCH_RESULTS_ACTIVITY)
            .putExtra("photoSearchData", photoResults)
            .putExtra("source", source)
        activity.startActivity(intent)
    }

    /** By class name, as the search feature's screens are opened from the base app. */
    private const val PHOTO_SEARCH_RESULTS_ACTIVITY = "co.belvirex.app.search.modules.photosearch.PhotoSearchResultsActivity"
}
