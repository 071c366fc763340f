/*
 * Shows one store on the store locator's map page: its name, its address, and a button that opens
 * its coordinates in a map app. The page shares the activity-scoped StoreLocatorViewModel with the
 * other pages and keeps the latest store list and selection in local fields. It redraws through
 * showStore whenever either changes, showing the selection when it is still in the list and
 * otherwise the list's first store.
 */
package co.belvirex.app.storeLocator.modules

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.app.storeLocator.R
import co.belvirex.commonandroid.setupObserver

/**
 * The store locator's map page: the selected store (or the first one shown) with its marker; its
 * button opens the store's place in the device's map app.
 */
class StoreLocatorMapFragment : BaseFragment() {

    private lateinit var viewModel: StoreLocatorViewModel
    private var stores: List<StoreLocation> = emptyList()
    private var selectedStore: StoreLocation? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_store_locator_map, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AppCompatActivity)?.let {
            // Scoping to the activity gives this page the same view model instance as the list
            // page, so a selection made there reaches this page; if the host is not an
            // AppCompatActivity, nothing is set up.
            viewModel = ViewModelProvider(it)[StoreLocatorViewModel::class.java]
            view.findViewById<ImageView>(R.id.mapMarker).setImageResource(viewModel.markerResId)
            setupObserver(viewModel.storesLiveData to { list: List<StoreLocation>? -> stores = list.orEmpty(); showStore() })
            setupObserver(viewModel.selectedStoreLiveData to { store: StoreLocation -> selectedStore = store; showStore() })
        }
    }

    private fun showStore() {
        val view = view ?: return
        // The selection is matched by id against the current list. If a search hides the selected
        // store, the first shown store appears instead, and an empty list shows no store at all.
        val store = selectedStore?.takeIf { selected -> stores.any { it.id == selected.id } } ?: stores.firstOrNull()
        view.findViewById<TextView>(R.id.mapStoreName).text = store?.name
        view.findViewById<TextView>(R.id.mapStoreAddress).text = store?.address
        val openMap = view.findViewById<TextView>(R.id.mapOpenButton)
        val place = store?.takeIf { it.latitude != null && it.longitude != null }
        openMap.visibility = if (place != null) View.VISIBLE else View.GONE
        // The listener is replaced on each redraw, so it opens the store drawn last; the button is
        // hidden when either coordinate is missing.
        openMap.setOnClickListener {
            place ?: return@setOnClickListener
            val uri = "geo:${place.latitude},${place.longitude}?q=${place.latitude},${place.longitude}(${Uri.encode(place.name)})"
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        }
    }
}
