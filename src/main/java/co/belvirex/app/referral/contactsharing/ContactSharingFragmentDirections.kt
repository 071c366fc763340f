/*
 * Builds the NavDirections that takes the referral graph from the offer screen to the contact list
 * with the offer attached. The action class stays private behind the NavDirections type, and the
 * outer class cannot be instantiated, so the companion factory is the only way in.
 */
package co.belvirex.app.referral.contactsharing

import android.os.Bundle
import androidx.navigation.NavDirections
import co.belvirex.app.referral.R
import co.belvirex.datamodel.models.referral.ReferralOffer

/**
 * The actions of the referral graph's contactSharingFragment, as Safe Args writes them.
 */
class ContactSharingFragmentDirections private constructor() {

    /**
     * A data class, so two actions carrying equal offers compare equal.
     */
    private data class ActionContactSharingFragmentToContactListFragment(val referralOffer: ReferralOffer?) : NavDirections {
        override fun getActionId(): Int = R.id.action_contactSharingFragment_to_contactListFragment

        /**
         * Stored under "referralOffer", which ContactListFragment reads back through
         * ARG_REFERRAL_OFFER; both must match, and a null offer is read back as null.
         */
        override fun getArguments(): Bundle = Bundle().apply { putParcelable("referralOffer", referralOffer) }
    }

    companion object {
        fun actionContactSharingFragmentToContactListFragment(referralOffer: ReferralOffer?): NavDirections =
            ActionContactSharingFragmentToContactListFragment(referralOffer)
    }
}
