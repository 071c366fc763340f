/*
 * Drives the photo search screen. It opens the gallery picker, or the camera once the camera
 * permission is granted, and searches either a chosen image or a picture URL. Both paths end in
 * search. It reads the image bytes on the IO dispatcher, asks PhotoSearchRepository for the items
 * in the photo, and posts them as PhotoResults with the uri or url and the view source.
 * loadingLiveData is true while a search runs. cameraRequested records whether the permission has
 * been asked for by this view model.
 */
package co.belvirex.app.search.modules.photosearch

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.search.utils.repositories.photosearch.PhotoSearchRepository
import co.belvirex.app.utils.enums.Permission
import co.belvirex.app.utils.helpers.ApplicationContextHelper
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.permissions.PermissionCheckerWrapper
import co.belvirex.app.utils.sealeds.PhotoSearchData
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import com.belvirex.tracker.events.ProductViewSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URL

/**
 * The photo search screen: picking or taking a photo (asking for the camera first), then
 * searching the chosen image (or a picture's URL); the items found are handed on as [PhotoSearchData.PhotoResults].
 */
class PhotoSearchViewModel(
    private val permissionChecker: PermissionCheckerWrapper,
    private val photoSearchRepository: PhotoSearchRepository = PhotoSearchRepository,
    private val logger: LogInterface = Logger
) : ViewModel() {
    val openPhotoPickerLiveData = SingleLiveEvent<Unit>()
    val openCameraPickerLiveData = SingleLiveEvent<Unit>()
    val closeScreenLiveData = SingleLiveEvent<Unit>()
    val requestPermissionLiveData: LiveData<Permission> = SingleLiveEvent()
    val explainRationalePermissionLiveData: LiveData<Permission> = SingleLiveEvent()
    val landingImageUrlLiveData: LiveData<String> = MutableLiveData()
    val foundProductsLiveData: LiveData<PhotoSearchData.PhotoResults> = SingleLiveEvent()
    val loadingLiveData: LiveData<Boolean> = MutableLiveData(false)

    /**
     * Before any request, shouldShowRationale is also false. This flag keeps that first false from
     * being read as a permanent refusal.
     */
    private var cameraRequested = false

    fun onCloseClicked() = closeScreenLiveData.postValue(Unit)

    fun onSelectPhotoClick() = openPhotoPickerLiveData.postValue(Unit)

    /** The camera opens once allowed; a refused permission that may no longer be asked for leads to the settings. */
    fun onTakePhotoClick() {
        // Granted opens the camera. Asked before and no rationale allowed means the user refused
        // permanently, so the explanation is shown. Otherwise, the permission is requested and the
        // request is remembered.
        when {
            permissionChecker.isGranted(Permission.CAMERA) -> openCameraPickerLiveData.postValue(Unit)
            cameraRequested && !permissionChecker.shouldShowRationale(Permission.CAMERA) ->
                (explainRationalePermissionLiveData as MutableLiveData).postValue(Permission.CAMERA)
            else -> {
                cameraRequested = true
                (requestPermissionLiveData as MutableLiveData).postValue(Permission.CAMERA)
            }
        }
    }

    fun onPermissionsGrant(permissions: Array<out String>) {
        // Opens the camera when any granted permission string belongs to CAMERA. Grants for other
        // permissions are ignored.
        if (permissions.any { it in Permission.CAMERA.androidReferences }) openCameraPickerLiveData.postValue(Unit)
    }

    /** Searches the chosen image (read from [uri]); [bitmap] is the decoded image the screen checked. */
    fun onImageSelected(uri: Uri, bitmap: Bitmap, source: ProductViewSource?) =
        search(uri, null, source) { ApplicationContextHelper.context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }

    /** Shows and searches the picture at [url] (a product's picture: shop similar). */
    fun onImageUrl(url: String) {
        (landingImageUrlLiveData as MutableLiveData).postValue(url)
        // The source is fixed to shop similar. Opening the URL stream happens inside read, so it
        // runs on the IO dispatcher.
        search(null, url, ProductViewSource.search_image_shop_similar) { URL(url).openStream().use { it.readBytes() } }
    }

    private fun search(uri: Uri?, url: String?, source: ProductViewSource?, read: () -> ByteArray?) {
        val loading = loadingLiveData as MutableLiveData
        // Loading is posted before the coroutine starts, so the screen shows progress at once.
        loading.postValue(true)
        viewModelScope.launch {
            try {
                // A null read, such as a uri the resolver cannot open, ends the search with no
                // results. finally still clears loading.
                val bytes = withContext(Dispatchers.IO) { read() } ?: return@launch
                // Searching only starts once all bytes are read. The returned dots go into
                // PhotoResults unchanged.
                val dots = photoSearchRepository.findItems(bytes)
                (foundProductsLiveData as MutableLiveData).postValue(PhotoSearchData.PhotoResults(uri, url, dots, source))
            } catch (e: Exception) {
                // Read or search failures are only logged, and no results are posted.
                logger.logError(this@PhotoSearchViewModel.TAG, e.message, e)
            } finally {
                loading.postValue(false)
            }
        }
    }
}
