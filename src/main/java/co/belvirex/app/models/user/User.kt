package co.belvirex.app.models.user

/**
 * The signed-in customer. [sessionToken] is the customer's Storefront access token;
 * [alohaProfileId] the customer's profile at the cart-sync service, when it has one.
 */
data class User(
    val id: String?,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val sessionToken: String?,
    val alohaProfileId: String? = null
)
