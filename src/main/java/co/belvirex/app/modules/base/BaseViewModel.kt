package co.belvirex.app.modules.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * A view model with a loading flag; showLoading/hideLoading may be called from any thread.
 */
abstract class BaseViewModel : ViewModel() {

    private val _loadingLiveData = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean> = _loadingLiveData

    fun showLoading() {
        // postValue works from any thread, but quick successive posts coalesce: a show then hide
        // may deliver only false.
        _loadingLiveData.postValue(true)
    }

    fun hideLoading() {
        _loadingLiveData.postValue(false)
    }
}
