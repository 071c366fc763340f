/*
 * Lists the customer's wishlists and turns each action into navigation. Row taps and the row menu
 * reach this fragment through WishlistSelectionClickListener, which forwards them to
 * WishlistSelectionViewModel. The view model answers with events that open the favourites screen,
 * open the naming screen to create or rename, or show a delete confirmation dialog. The list is
 * fetched again in every onResume, so changes made on other screens show on return.
 */
package co.belvirex.app.wishlists.wishlistSelection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.wishlists.R
import co.belvirex.app.wishlists.databinding.FragmentWishlistSelectionBinding
import co.belvirex.app.wishlists.wishlistNaming.WishlistNamingFragment
import co.belvirex.app.wishlists.wishlistSelection.adapters.WishlistSelectionAdapter
import co.belvirex.app.wishlists.wishlistSelection.listeners.WishlistSelectionClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.datamodel.models.wishlist.Wishlist

/**
 * The customer's wishlists: a tap opens one, its menu renames or deletes it (the last list cannot be
 * deleted), and with several lists allowed a button makes a new one.
 */
class WishlistSelectionFragment : BaseFragmentBinding<FragmentWishlistSelectionBinding>(), WishlistSelectionClickListener {

    private val viewModel: WishlistSelectionViewModel by lazy { ViewModelProvider(this)[WishlistSelectionViewModel::class.java] }
    /**
     * Built with the fragment rather than with its view, so it outlives a destroyed view;
     * onDestroyView detaches it.
     */
    private val adapter = WishlistSelectionAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentWishlistSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.wishlistSelectionRecyclerView.adapter = adapter
        // Visibility follows a flag read from WishlistRepository each time the view is created.
        binding.createWishlistBtn.setVisible(WishlistRepository.supportsMultiWishlist)
        binding.createWishlistBtn.setOnClickListener { viewModel.onCreateWishlistClicked() }
        setupObserver(viewModel.userWishlistsLiveData to { adapter.wishlists = it })
        setupObserver(viewModel.progressLiveData to { binding.wishlistProgressBar.setVisible(it) })
        // The event carries a pair, and only the wishlist is used. Its id goes under LIST_ID, the
        // key FavoritesFragment reads.
        setupObserver(viewModel.wishlistClickedSingleEvent to { (wishlist, _) ->
            findNavController().navigate(R.id.action_wishlist_details, bundleOf(WishlistNamingFragment.LIST_ID to wishlist.listId))
        })
        // No arguments are passed, and without LIST_ID the naming screen creates a new list.
        setupSingleEventObserver(viewModel.createWishlistClickedSingleEvent to { findNavController().navigate(R.id.action_wishlist_create) })
        // Both the id and the name are sent, so the naming screen shows the rename title and
        // prefills the field.
        setupObserver(viewModel.editWishlistClickedSingleEvent to { wishlist ->
            findNavController().navigate(
                R.id.action_wishlist_edit,
                bundleOf(WishlistNamingFragment.LIST_ID to wishlist.listId, WishlistNamingFragment.LIST_NAME to wishlist.listName)
            )
        })
        // Deleting waits for the confirmation dialog, and only its positive button calls back into
        // the view model.
        setupObserver(viewModel.deleteWishlistClickedSingleEvent to { confirmDelete(it) })
    }

    /** Lists come back changed from the naming and favourites screens. */
    override fun onResume() {
        super.onResume()
        // This is the fragment's only fetch, so it also does the first load when the screen opens.
        viewModel.fetchWishlists()
    }

    override fun onDestroyView() {
        // Removing the adapter unregisters the RecyclerView from it; otherwise the adapter field
        // would keep the destroyed view reachable.
        binding.wishlistSelectionRecyclerView.adapter = null
        super.onDestroyView()
    }

    private fun confirmDelete(wishlist: Wishlist) {
        DialogHelper.showAlertDialog(
            requireContext(),
            title = getString(co.belvirex.app.R.string.wishlist_delete_title, wishlist.listName),
            message = getString(co.belvirex.app.R.string.wishlist_delete_message),
            positiveButtonText = co.belvirex.app.R.string.wishlist_delete,
            negativeButtonText = co.belvirex.app.R.string.common_cancel,
            positiveCallback = { viewModel.onConfirmDeleteListClicked(wishlist) }
        )
    }

    /**
     * These three callbacks come from the rows through the adapter and only forward to the view
     * model.
     */
    override fun onWishlistClicked(wishlist: Wishlist) = viewModel.onWishlistClicked(wishlist)

    override fun onItemEditClicked(wishlist: Wishlist) = viewModel.onEditWishlistClicked(wishlist)

    override fun onItemDeleteClicked(wishlist: Wishlist) = viewModel.onDeleteWishlistClicked(wishlist)
}
