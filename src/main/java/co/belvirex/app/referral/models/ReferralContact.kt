package co.belvirex.app.referral.models

/** A device contact the offer can be sent to. */
data class ReferralContact(val name: String, val email: String)
