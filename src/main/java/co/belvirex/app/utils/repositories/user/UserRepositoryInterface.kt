package co.belvirex.app.utils.repositories.user

import co.belvirex.app.models.user.User

interface UserRepositoryInterface {
    fun isUserLoggedIn(): Boolean

    fun getUserEmail(): String?

    /**
     * The signed-in customer, or null when nobody is signed in or the sign-in has expired.
     */
    suspend fun getUser(): User?
}
