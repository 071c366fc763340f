/*
 * Decides how to handle a requested url and publishes the outcome through LiveData for an
 * observing view. An empty url asks the view to finish, an http-prefixed url is sent with its
 * headers for loading, and any other scheme becomes an Intent built by IntentProvider. Page start
 * and finish toggle the base class loading state.
 */
package co.belvirex.app.webview

import android.content.Intent

import androidx.lifecycle.MutableLiveData

import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.IntentProvider

import kotlin.Unit

class WebViewViewModel(
    private val intentProvider: IntentProvider = IntentProvider
) : BaseViewModel() {

    // region Properties
    val loadUrlWithHeadersLiveData: MutableLiveData<Pair<String, Map<String, String>>> = MutableLiveData()
    val intentLiveData: SingleLiveEvent<Intent> = SingleLiveEvent()
    val finishActivityLiveData: SingleLiveEvent<Unit> = SingleLiveEvent()
    // endregion

    // region Functions
    fun initialRequest(url: String?, additionalHttpHeaders: Map<String, String>) {
        // Both null and "" end here, so no load or intent is emitted.
        if (url.isNullOrEmpty()) {
            finishActivityLiveData.call()
        } else if (isNormalWebRequest(url)) {
            loadUrlWithHeadersLiveData.value = url to additionalHttpHeaders
        } else {
            resolveIntent(url)
        }
    }

    fun isNormalWebRequest(url: String?): Boolean = url?.startsWith("http") == true

    fun resolveIntent(url: String?) {
        intentLiveData.value = createIntent(url)
    }

    fun onPageStarted() {
        showLoading()
    }

    fun onPageFinished() {
        hideLoading()
    }

    private fun createIntent(url: String?): Intent = if (url?.startsWith("intent://") == true) {
        intentProvider.newIntentFromIntentScheme(url)
    } else {
        intentProvider.newViewIntent(url)
    }
    // endregion
}
