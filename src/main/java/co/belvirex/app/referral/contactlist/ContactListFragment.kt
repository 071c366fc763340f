/*
 * Lists the device's e-mail contacts as check boxes and sends the offer to the checked ones.
 * onViewCreated attaches the adapter, wires the send button and the three view-model streams, and
 * then either loads contacts at once or asks for the permission; a denial shows the empty state
 * instead. When the share is reported, a toast gives the count and the screen goes back.
 */
package co.belvirex.app.referral.contactlist

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.referral.ReferralViewModel
import co.belvirex.app.referral.databinding.FragmentContactListBinding
import co.belvirex.app.referral.models.ReferralContact
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.datamodel.models.referral.ReferralOffer

/**
 * The device's contacts with an e-mail address, to choose whom the offer (the "referralOffer"
 * argument) is sent to. Reading the contacts needs the READ_CONTACTS permission, asked for here.
 */
class ContactListFragment : BaseFragmentBinding<FragmentContactListBinding>() {

    /**
     * Scoped to the activity, so this fragment and ContactSharingFragment get the same
     * ReferralViewModel instance and share its state.
     */
    private val viewModel: ReferralViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ReferralViewModel::class.java)
    }

    private val referralOffer: ReferralOffer?
        get() = arguments?.getParcelable(ARG_REFERRAL_OFFER)

    private val adapter = ContactAdapter()

    /**
     * Registered while the fragment is being initialised, as the Activity Result API requires
     * before the fragment is created; a denial shows the empty list instead of loading.
     */
    private val contactsPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) viewModel.loadContacts() else showContacts(emptyList())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentContactListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.contactsRecyclerView.adapter = adapter
        binding.sendButton.setOnClickListener {
            // Sends the checked contacts in list order; with no "referralOffer" argument the tap
            // does nothing.
            referralOffer?.let { viewModel.shareOffer(it, adapter.selectedContacts) }
        }
        setupObserver(viewModel.contactsLiveData to ::showContacts)
        setupObserver(viewModel.offerSharedLiveEvent to ::offerSharedObserver)
        setupObserver(viewModel.errorLiveEvent to ::errorObserver)
        // Loads at once when the permission is already held; otherwise the launcher's callback
        // chooses between loading and the empty state.
        val permission = Manifest.permission.READ_CONTACTS
        if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            viewModel.loadContacts()
        } else {
            contactsPermission.launch(permission)
        }
    }

    override fun onDestroyView() {
        // Detached because the adapter lives as long as the fragment and, while attached, keeps
        // hold of the RecyclerView after its view is destroyed.
        binding.contactsRecyclerView.adapter = null
        super.onDestroyView()
    }

    /**
     * The send button and the empty text are exclusive: an empty list, which is also what a denied
     * permission produces, hides the button and shows the text.
     */
    private fun showContacts(contacts: List<ReferralContact>) {
        adapter.setContacts(contacts)
        binding.emptyTextView.setVisible(contacts.isEmpty())
        binding.sendButton.setVisible(contacts.isNotEmpty())
    }

    /**
     * count both selects the plural form and fills in the number; e.g. 3 gives the "other" form in
     * English showing 3. The toast is shown before navigateUp leaves the screen.
     */
    private fun offerSharedObserver(count: Int) {
        Toast.makeText(
            requireContext(),
            resources.getQuantityString(co.belvirex.app.R.plurals.referral_offer_sent, count, count),
            Toast.LENGTH_LONG
        ).show()
        findNavController().navigateUp()
    }

    private fun errorObserver(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    private companion object {
        const val ARG_REFERRAL_OFFER = "referralOffer"
    }
}
