/*
 * Shows the customer's wishlists in a dialog, so that one product variant can be added to a chosen
 * list or removed from it. The product, the variant id and the remove flag come from the
 * arguments. setup is called with the variant id and the flag after the observers are registered.
 * Each list the view model emits replaces the adapter, and a tap passes the chosen list with the
 * product to the view model. When the view model reports done, an empty WISHLIST_CHANGED result is
 * posted to the parent fragment manager and the dialog closes.
 */
package co.belvirex.app.wishlists.wishlistSelector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.modules.base.BaseDialogFragment
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.navigation.WishlistNavigator
import co.belvirex.app.wishlists.R
import co.belvirex.app.wishlists.databinding.DialogWishlistSelectorBinding
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.datamodel.models.wishlist.Wishlist
import com.shopify.buy3.Storefront

/**
 * The wishlists to add a favourite to, or to remove it from (WishlistNavigator.showWishlistSelector
 * opens it); once done it tells its fragment manager through the WISHLIST_CHANGED result.
 */
class WishlistSelectorDialog : BaseDialogFragment<DialogWishlistSelectorBinding>() {

    private val viewModel: WishlistSelectorViewModel by lazy { ViewModelProvider(this)[WishlistSelectorViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogWishlistSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the dialog was opened without arguments, and the PRODUCT cast
        // fails if that entry is missing or of another type.
        val args = requireArguments()
        val product = args.getSerializable(WishlistNavigator.PRODUCT) as Storefront.Product
        // A missing variant id becomes the empty string instead of null.
        val variantId = args.getString(WishlistNavigator.VARIANT_ID).orEmpty()
        // Defaults to false, meaning add mode, when the flag is absent.
        val remove = args.getBoolean(WishlistNavigator.REMOVE)
        binding.wsdTitle.setText(if (remove) co.belvirex.app.R.string.wishlist_remove_from else co.belvirex.app.R.string.wishlist_add_to)
        binding.wsdClose.setOnClickListener { dismiss() }
        setupObserver(viewModel.wishlistsLiveData to { lists ->
            binding.wsdRecyclerView.adapter = ListsAdapter(lists) { viewModel.onWishlistSelected(it, product, variantId, remove) }
        })
        setupSingleEventObserver(viewModel.doneLiveEvent to {
            // The result key alone signals the change; the bundle carries no data.
            parentFragmentManager.setFragmentResult(WishlistNavigator.WISHLIST_CHANGED, Bundle())
            dismiss()
        })
        setupObserver(viewModel.updateWishlistErrorLiveEvent to { DialogHelper.showErrorDialog(requireContext(), it) })
        viewModel.setup(variantId, remove)
    }

    /**
     * Each row only sets the text of one TextView and keeps no holder state, so an anonymous
     * ViewHolder is enough.
     */
    private class ListsAdapter(private val lists: List<Wishlist>, private val onClick: (Wishlist) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_wishlist_selector_selection, parent, false)
        ) {}

        override fun getItemCount() = lists.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.wishlistItem).text = lists[position].listName
            // position is captured at bind time. The list never changes within one adapter, so it
            // still points at the same wishlist when the row is tapped.
            holder.itemView.setOnClickListener { onClick(lists[position]) }
        }
    }
}
