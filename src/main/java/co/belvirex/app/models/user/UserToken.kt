package co.belvirex.app.models.user

import java.util.Date

/**
 * A signed-in customer's access token and when it stops being valid.
 */
data class UserToken(
    val accessToken: String,
    val expiresAt: Date?
)

/**
 * No token, or one whose expiry is unknown or past, counts as expired.
 */
fun UserToken?.isExpired(now: Date = Date()): Boolean = this?.expiresAt?.after(now) != true
