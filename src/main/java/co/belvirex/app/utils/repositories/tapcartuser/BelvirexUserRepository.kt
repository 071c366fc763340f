package co.belvirex.app.utils.repositories.tapcartuser

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.belvirex.app.models.user.isExpired
import co.belvirex.app.utils.helpers.PreferencesHelper

/**
 * The customer as the app's outside services (loyalty) know them: [authToken] starts as the
 * signed-in customer's access token and is replaced by the token each service hands back.
 */
object BelvirexUserRepository {

    /**
     * Null until a service hands back a token. While it is null, authToken falls back to the
     * stored customer token.
     */
    private var serviceToken: String? = null

    private val isUserIdentifiedMutableLiveData = MutableLiveData(false)
    /** True once a service has identified the customer (handed back a token). */
    val isUserIdentifiedLiveData: LiveData<Boolean> = isUserIdentifiedMutableLiveData

    var authToken: String?
        get() = serviceToken ?: PreferencesHelper.getInstance().userToken?.takeIf { !it.isExpired() }?.accessToken
        set(value) {
            serviceToken = value
            // postValue may be called off the main thread. A null or blank token marks the
            // customer as not identified.
            isUserIdentifiedMutableLiveData.postValue(!value.isNullOrBlank())
        }
}
