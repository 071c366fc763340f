/*
 * Shows the favourites of one wishlist and lets each be added to the bag. The list id arrives in
 * the arguments under WishlistNamingFragment.LIST_ID and is passed to FavoritesViewModel.setup
 * after every observer is registered. The view model then fills a wishlist LiveData that sets the
 * title and count, and a favourites LiveData that fills the rows. Loading, success and error
 * events drive the progress indicator, a toast and error dialogs. The adapter is rebuilt for each
 * view and detached when the view is destroyed.
 */
package co.belvirex.app.wishlists.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.wishlists.databinding.FragmentFavoriteBinding
import co.belvirex.app.wishlists.wishlistNaming.WishlistNamingFragment
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import com.bumptech.glide.Glide

/** The favourites of the wishlist in the list-id argument; each can be added to the bag. */
class FavoritesFragment : BaseFragmentBinding<FragmentFavoriteBinding>() {

    private val viewModel: FavoritesViewModel by lazy { ViewModelProvider(this)[FavoritesViewModel::class.java] }
    private lateinit var adapter: FavoritesAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentFavoriteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created per view with a Glide request manager tied to this fragment. A tap hands the
        // variant straight to the view model.
        adapter = FavoritesAdapter(Glide.with(this)) { viewModel.onAddToBagClicked(it) }
        binding.favoritesRecyclerView.adapter = adapter
        setupObserver(viewModel.wishlistLiveData to { wishlist ->
            (activity as? AppCompatActivity)?.supportActionBar?.title = wishlist.listName
            binding.wishlistTitleLabel.text = wishlist.listName
            // The size of the wishlist's items list picks the plural form and is also inserted as
            // the number, so 1 gives the singular text.
            binding.favoriteItemsCount.text = resources.getQuantityString(
                co.belvirex.app.R.plurals.common_plurals_items_count, wishlist.items.size, wishlist.items.size
            )
        })
        setupObserver(viewModel.favoritesLiveData to { favorites ->
            adapter.favorites = favorites
            // The empty state shows exactly when the favourites list is empty and hides otherwise.
            binding.favoritesEmptyStateView.setVisible(favorites.isEmpty())
        })
        setupObserver(viewModel.loadingLiveData to { binding.progressIndicator.setVisible(it) })
        setupObserver(viewModel.addedToBagLiveEvent to {
            // The event carries the product title, which is formatted into the confirmation text.
            Toast.makeText(requireContext(), getString(co.belvirex.app.R.string.wishlist_added_to_bag, it), Toast.LENGTH_SHORT).show()
        })
        setupObserver(viewModel.addToBagErrorLiveEvent to { DialogHelper.showErrorDialog(requireContext(), it) })
        setupObserver(viewModel.updateWishlistErrorLiveEvent to { DialogHelper.showErrorDialog(requireContext(), it) })
        // If the arguments or the id are missing, setup is skipped and nothing loads. It runs last
        // so the observers above already receive its first values.
        arguments?.getString(WishlistNamingFragment.LIST_ID)?.let { viewModel.setup(it) }
    }

    override fun onDestroyView() {
        // Detaching the adapter unregisters the RecyclerView from it, so the adapter held in the
        // fragment's field no longer keeps the destroyed view reachable.
        binding.favoritesRecyclerView.adapter = null
        super.onDestroyView()
    }
}
