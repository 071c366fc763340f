/*
 * Binds each store to an item_store row and forwards taps on the row, its hours link and its
 * favourite star to a StoreClickListener. The list, selected store, favourite and hours flag
 * arrive through separate setters, and each setter redraws every row with notifyDataSetChanged.
 * Rows compare stores by id, so a different object with the same id still counts as selected or
 * favourite. Whether the star appears at all is fixed at construction by showFavorite.
 */
package co.belvirex.app.storeLocator.utils.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.storeLocator.R
import co.belvirex.app.storeLocator.utils.listeners.StoreClickListener
import co.belvirex.app.models.storeLocator.responses.BelvirexInventoryAvailability
import co.belvirex.commonandroid.extensions.view.inflate

/**
 * Store rows: marker, name, address, pickup time; the selected store is marked, the favourite
 * star and the opening-hours link are shown when asked for.
 */
class StoreAdapter(
    private val listener: StoreClickListener,
    private val showFavorite: Boolean,
    private val markerResId: Int
) : RecyclerView.Adapter<StoreAdapter.StoreViewHolder>() {

    private var stores: List<StoreLocation> = emptyList()
    private var selectedStore: StoreLocation? = null
    private var favoritedStore: StoreLocation? = null
    private var showStoreHours = false

    fun setStores(stores: List<StoreLocation>) {
        this.stores = stores
        notifyDataSetChanged()
    }

    fun setSelectedStore(store: StoreLocation) {
        selectedStore = store
        notifyDataSetChanged()
    }

    fun setFavoritedStore(store: StoreLocation?) {
        favoritedStore = store
        notifyDataSetChanged()
    }

    fun setShowStoreHours(showStoreHours: Boolean) {
        this.showStoreHours = showStoreHours
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = stores.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StoreViewHolder(parent.inflate(R.layout.item_store, false))

    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) = holder.bind(stores[position])

    /**
     * Declared inner so bind can read the adapter's selection, favourite, flags and listener.
     */
    inner class StoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val marker: ImageView = view.findViewById(R.id.storeMarker)
        private val name: TextView = view.findViewById(R.id.storeName)
        private val address: TextView = view.findViewById(R.id.storeAddress)
        private val pickup: TextView = view.findViewById(R.id.storePickup)
        private val hours: TextView = view.findViewById(R.id.storeHours)
        private val favorite: ImageView = view.findViewById(R.id.storeFavorite)

        fun bind(store: StoreLocation) {
            marker.setImageResource(markerResId)
            name.text = store.name
            address.text = store.address
            // The pickup line uses the availability's string from pickupTextRes and is hidden when
            // the store has no availability.
            pickup.text = store.pickupAvailability?.let { itemView.resources.getString(pickupTextRes(it)) }
            pickup.visibility = if (store.pickupAvailability != null) View.VISIBLE else View.GONE
            // The activated state marks the selected row; it is set on every bind because a
            // recycled row would otherwise keep the previous store's state.
            itemView.isActivated = store.id == selectedStore?.id
            hours.visibility = if (showStoreHours) View.VISIBLE else View.GONE
            val isFavorite = store.id == favoritedStore?.id
            favorite.visibility = if (showFavorite) View.VISIBLE else View.GONE
            favorite.isSelected = isFavorite
            itemView.setOnClickListener { listener.onStoreClicked(store) }
            hours.setOnClickListener { listener.onStoreHoursClicked(store) }
            // Tapping the star of the current favourite passes null, which clears it; tapping it
            // on any other store passes that store.
            favorite.setOnClickListener { listener.onStoreFavorited(if (isFavorite) null else store) }
        }
    }

    /**
     * Maps each of the five pickup availabilities to a string in the app module; the when has no
     * else branch, so a new enum value will not compile until it is mapped here.
     */
    private fun pickupTextRes(availability: BelvirexInventoryAvailability): Int = when (availability) {
        BelvirexInventoryAvailability.SAME_DAY -> co.belvirex.app.R.string.common_pickup_same_day
        BelvirexInventoryAvailability.TOMORROW -> co.belvirex.app.R.string.common_pickup_tomorrow
        BelvirexInventoryAvailability.THREE_TO_FIVE_DAYS -> co.belvirex.app.R.string.common_pickup_3_5
        BelvirexInventoryAvailability.FIVE_TO_SEVEN_DAYS -> co.belvirex.app.R.string.common_pickup_5_7
        BelvirexInventoryAvailability.SEVEN_TO_TEN_DAYS -> co.belvirex.app.R.string.common_pickup_7_10
    }
}
