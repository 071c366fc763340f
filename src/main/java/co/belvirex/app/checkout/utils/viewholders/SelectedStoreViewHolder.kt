/*
 * Shows the store chosen for in-store pickup as a checkout row, with its name and pickup
 * availability text. Taps anywhere on the row are reported to a SelectedStoreListener.
 */
package co.belvirex.app.checkout.utils.viewholders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.databinding.ItemSelectedStoreBinding
import co.belvirex.app.checkout.utils.listeners.SelectedStoreListener
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.app.utils.extensions.setPickupAvailabilityText
import co.belvirex.commonandroid.extensions.view.inflate

internal class SelectedStoreViewHolder(
    parent: ViewGroup,
    listener: SelectedStoreListener,
    view: View = parent.inflate(R.layout.item_selected_store, false)
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemSelectedStoreBinding.bind(view)

    init {
        // The listener is attached once to the root view at creation, so the click is reported the
        // same way whichever store is later bound.
        itemView.setOnClickListener { listener.selectedStoreClicked() }
    }

    fun bind(selectedStore: CheckoutItem.SelectedStore) = with(binding) {
        storeName.text = selectedStore.storeLocation.name
        pickupLabel.setPickupAvailabilityText(
            selectedStore.storeLocation.pickupAvailability,
            co.belvirex.app.R.string.checkout_in_store_pickup
        )
    }

}
