/*
 * Shows the offer held by the activity-scoped ReferralViewModel, fetching it only when none is
 * held yet, and leads on to the contact list. offerObserver and signInRequiredObserver switch the
 * screen between its share state and its sign-in state, and errors from the view model appear as
 * toasts.
 */
package co.belvirex.app.referral.contactsharing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.referral.ReferralNavigator
import co.belvirex.app.referral.ReferralViewModel
import co.belvirex.app.referral.databinding.FragmentContactSharingBinding
import co.belvirex.app.utils.navigation.UserAuthenticationNavigator
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.datamodel.models.referral.ReferralOffer
import com.belvirex.tracker.events.AccountCreateSource

/**
 * The referral graph's start: the customer's offer (what they and their friends get) and the way
 * to the contact list; a customer who is not signed in is asked to sign in first.
 */
class ContactSharingFragment : BaseFragmentBinding<FragmentContactSharingBinding>() {

    /**
     * Activity-scoped, so the offer fetched here is the same one ContactListFragment's view model
     * holds.
     */
    private val viewModel: ReferralViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ReferralViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentContactSharingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.shareButton.setOnClickListener {
            // Passes whatever offer is held at tap time, possibly null; the contact list then has
            // no offer and its send button does nothing.
            ReferralNavigator.navigateToContactListFragment(findNavController(), viewModel.referralOfferLiveData.value)
        }
        binding.signInButton.setOnClickListener {
            // The referral activity reloads the offer when this sign-in (request 44) succeeds.
            UserAuthenticationNavigator.openLoginForResult(requireActivity(), SIGN_IN_REQUEST_CODE, AccountCreateSource.account_page)
        }
        setupObserver(viewModel.referralOfferLiveData to ::offerObserver)
        setupSingleEventObserver(viewModel.signInRequiredLiveEvent to ::signInRequiredObserver)
        setupObserver(viewModel.errorLiveEvent to ::errorObserver)
        // Fetched only when the shared view model has no offer yet, so returning to this screen
        // reuses the held offer instead of requesting it again; the observers are set up first so
        // the result is not missed.
        if (viewModel.referralOfferLiveData.value == null) viewModel.fetchReferralOffer()
    }

    /**
     * Either incentive may be null and then fills its string with empty text; showing an offer
     * also hides the sign-in button that signInRequiredObserver may have shown.
     */
    private fun offerObserver(offer: ReferralOffer) {
        binding.signInButton.setVisible(false)
        binding.shareButton.setVisible(true)
        binding.titleTextView.text = getString(co.belvirex.app.R.string.referral_offer_title, offer.advocateIncentive.orEmpty())
        binding.descriptionTextView.text = getString(co.belvirex.app.R.string.referral_offer_description, offer.friendIncentive.orEmpty())
    }

    /**
     * Reverses offerObserver's button states and puts the sign-in notice where the offer
     * description would be; the title keeps whatever text it had.
     */
    private fun signInRequiredObserver() {
        binding.shareButton.setVisible(false)
        binding.signInButton.setVisible(true)
        binding.descriptionTextView.setText(co.belvirex.app.R.string.referral_sign_in_required)
    }

    private fun errorObserver(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    companion object {
        /**
         * Public, unlike the other companions here, so code outside this class can compare a
         * result's request code against it.
         */
        const val SIGN_IN_REQUEST_CODE = 44
    }
}
