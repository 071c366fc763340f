/*
 * Shows the favourites in a full-screen dialog and sends taps, page-end scrolls and the add button
 * to AddFavoritesToCartViewModel. The view model's streams fill the list, enable the add button
 * and show loading; a single added event closes the dialog, and errors open an error dialog.
 */
package co.belvirex.app.cart.modules.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.cart.databinding.DialogAddFavoritesToCartBinding
import co.belvirex.app.cart.utils.adapters.AddFavoriteCartItemAdapter
import co.belvirex.app.cart.utils.listeners.AddFavoriteToCartListener
import co.belvirex.app.cart.utils.pokos.AddFavoriteToCartViewItem
import co.belvirex.app.modules.base.BaseDialogFragment
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.listeners.ScrollBottomListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import com.bumptech.glide.Glide

/** The cart's "add items from favourites" picker: tap favourites to pick them, then add them to the cart. */
class AddFavoritesToCartDialog : BaseDialogFragment<DialogAddFavoritesToCartBinding>(), AddFavoriteToCartListener, ScrollBottomListener {

    /**
     * Scoped to this dialog, so its state survives recreation.
     */
    private val viewModel: AddFavoritesToCartViewModel by lazy { ViewModelProvider(this)[AddFavoritesToCartViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogAddFavoritesToCartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, once the dialog window exists, to stretch the dialog over the whole
        // screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog serves as both the tap listener and the scroll-to-bottom listener, which
        // forwards to the view model's onBottomReached.
        val adapter = AddFavoriteCartItemAdapter(Glide.with(this), this, this)
        binding.recyclerView.adapter = adapter
        binding.addToCartButton.setOnClickListener { viewModel.onAddClicked() }
        setupObserver(viewModel.itemsLiveData to { adapter.items = it })
        setupObserver(viewModel.canAddLiveData to { binding.addToCartButton.isEnabled = it })
        setupObserver(viewModel.loadingLiveData to { binding.progressIndicator.setVisible(it) })
        // A single event, so the dialog dismisses once per add.
        setupSingleEventObserver(viewModel.addedLiveEvent to { dismiss() })
        setupObserver(viewModel.errorLiveEvent to { DialogHelper.showErrorDialog(requireContext(), it) })
        // Only the first creation starts loading; after recreation the kept view model already
        // holds its items and LiveData replays them.
        if (savedInstanceState == null) viewModel.setup()
    }

    override fun onItemClicked(item: AddFavoriteToCartViewItem) = viewModel.onItemClicked(item)

    override fun onBottomReached() = viewModel.onBottomReached()
}
