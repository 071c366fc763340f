package co.belvirex.datamodel.models.referral

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The customer's referral offer: the link friends open ([shortUrl], shared under
 * [shortUrlCode]), what the customer gets for each friend who buys, what the friend gets, and the
 * message sent with the link.
 */
@Parcelize
data class ReferralOffer(
    val shortUrlCode: String,
    val shortUrl: String,
    val advocateIncentive: String?,
    val friendIncentive: String?,
    val shareMessage: String?
) : Parcelable
