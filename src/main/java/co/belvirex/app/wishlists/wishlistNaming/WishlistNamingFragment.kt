/*
 * Lets the user type a wishlist name and save it, either creating a list or, when the LIST_ID
 * argument is present, renaming that list. The LIST_NAME argument prefills the field. The save
 * button is enabled only while the text is not blank, and a tap sends the id and the raw text to
 * WishlistNamingViewModel. A saved event navigates back, loading toggles a dialog, and failures
 * show an error dialog.
 */
package co.belvirex.app.wishlists.wishlistNaming

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.wishlists.databinding.FragmentWishlistNamingBinding
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver

/** The name of a new wishlist, or of the list in the [LIST_ID] argument (renaming). */
class WishlistNamingFragment : BaseFragmentBinding<FragmentWishlistNamingBinding>() {

    private val viewModel: WishlistNamingViewModel by lazy { ViewModelProvider(this)[WishlistNamingViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentWishlistNamingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listId = arguments?.getString(LIST_ID)
        binding.namingInputTitleTV.setText(
            if (listId == null) co.belvirex.app.R.string.wishlist_naming_new else co.belvirex.app.R.string.wishlist_naming_rename
        )
        binding.listNamingEditText.setText(arguments?.getString(LIST_NAME))
        // Set once for the prefilled text, because doAfterTextChanged below fires only on later
        // edits. For example, a rename opened with "Gifts" starts enabled, while a new list with
        // no name starts disabled.
        binding.updateWishlistNameBtn.isEnabled = !binding.listNamingEditText.text.isNullOrBlank()
        binding.listNamingEditText.doAfterTextChanged { binding.updateWishlistNameBtn.isEnabled = !it.isNullOrBlank() }
        binding.updateWishlistNameBtn.setOnClickListener {
            hideKeyboard()
            // listId was read from the arguments when the view was created, and null means create.
            // Trimming happens in the view model.
            viewModel.onSaveClicked(listId, binding.listNamingEditText.text.toString())
        }
        setupObserver(viewModel.loadingLiveData to { if (it) showLoadingDialog() else dismissLoadingDialog() })
        setupSingleEventObserver(viewModel.savedLiveEvent to { findNavController().navigateUp() })
        setupObserver(viewModel.updateWishlistErrorLiveEvent to { DialogHelper.showErrorDialog(requireContext(), it) })
    }

    /**
     * Argument keys used by the wishlists screen when it builds navigation bundles, and read by
     * both this screen and the favourites screen.
     */
    companion object {
        const val LIST_ID = "listId"
        const val LIST_NAME = "listName"
    }
}
