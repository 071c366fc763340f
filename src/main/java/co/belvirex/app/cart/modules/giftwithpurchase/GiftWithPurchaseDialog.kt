/*
 * Shows the gift-with-purchase choices as a list and closes once one is chosen. Observers are
 * attached in onViewCreated, and only then is setup called, so the first gift list reaches the
 * observer. Choosing a gift goes back through the view model, which fires the event that dismisses
 * the dialog.
 */
package co.belvirex.app.cart.modules.giftwithpurchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.cart.databinding.DialogGiftWithPurchaseBinding
import co.belvirex.app.cart.databinding.ItemGiftProductBinding
import co.belvirex.app.cart.utils.pokos.GiftProductItem
import co.belvirex.app.cart.utils.viewHolders.GiftProductItemViewHolder
import co.belvirex.app.modules.base.BaseDialogFragment
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import com.bumptech.glide.Glide

/** The gift-with-purchase picker the cart's banner opens. */
class GiftWithPurchaseDialog : BaseDialogFragment<DialogGiftWithPurchaseBinding>() {

    /**
     * Lazy and owned by this dialog, so it is created on first use in onViewCreated.
     */
    private val viewModel: GiftWithPurchaseViewModel by lazy { ViewModelProvider(this)[GiftWithPurchaseViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogGiftWithPurchaseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val glide = Glide.with(this)
        // Each new gift list gets a new adapter over it, so a reload replaces all the rows.
        setupObserver(viewModel.giftsLiveData to { gifts ->
            binding.recyclerView.adapter = object : RecyclerView.Adapter<GiftProductItemViewHolder>() {
                // Every row shares this fragment's Glide request manager and sends its taps to
                // onGiftSelected.
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = GiftProductItemViewHolder(
                    glide, ItemGiftProductBinding.inflate(LayoutInflater.from(parent.context), parent, false), viewModel::onGiftSelected
                )

                override fun getItemCount() = gifts.size

                override fun onBindViewHolder(holder: GiftProductItemViewHolder, position: Int) = holder.bind(gifts[position])
            }
        })
        setupSingleEventObserver(viewModel.giftChosenLiveEvent to { dismiss() })
        viewModel.setup()
    }
}
