package co.belvirex.app.utils.repositories.referral

import co.belvirex.datamodel.models.referral.ReferralOffer

interface ReferralRepositoryInterface {
    /** The signed-in customer's referral offer; throws when no one is signed in or the provider refuses. */
    suspend fun fetchReferralOffer(): ReferralOffer

    /** Sends the offer to the [emails]; the number of friends it was sent to. */
    suspend fun shareOffer(offer: ReferralOffer, emails: List<String>): Int
}
