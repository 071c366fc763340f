/*
 * Lets the user pick an image from documents or take one with the camera, decodes it into a bitmap
 * and passes it to PhotoSearchViewModel, which drives the screen through LiveData observers.
 * Button clicks go to the view model. It answers with events that this activity turns into a
 * picker intent, a camera intent, a permission request, the settings screen or closing. A camera
 * photo is written to a temp file whose path is kept in currentPhotoPath and the saved state, so
 * onActivityResult can rebuild its content Uri. When products arrive, the results screen opens and
 * this one finishes.
 */
package co.belvirex.app.search.modules.photosearch

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.R
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.modules.base.BaseViewModelFactory
import co.belvirex.app.search.databinding.ActivityPhotoSearchBinding
import co.belvirex.app.utils.enums.Permission
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.navigation.SearchNavigator
import co.belvirex.app.utils.sealeds.PhotoSearchData
import co.belvirex.app.utils.permissions.PermissionCheckerWrapper
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import com.belvirex.tracker.events.ProductViewSource
import java.io.File
import java.io.IOException

class PhotoSearchActivity : BaseModalActivity() {

    companion object {
        private const val INTENT_PACKAGE_PREFIX = "package:"
        private const val IMAGE_QUALITY = 100

        /**
         * These request codes let onActivityResult tell a camera result from a picker result and
         * choose the tracking source for each.
         */
        private const val REQUEST_CODE_PICK_IMAGE = 3
        private const val REQUEST_CODE_IMAGE_CAPTURE = 4

        private const val REQUEST_PERMISSION = 1

        private const val CONTENT_TYPE_IMAGE = "image/*"
        private const val PHOTO_PATH = "photo_path"
    }

    private lateinit var binding: ActivityPhotoSearchBinding
    /**
     * The factory builds the view model around a PermissionCheckerWrapper of this activity. It is
     * lazy, so it is created on first use in onCreate, after super.onCreate.
     */
    private val viewModel: PhotoSearchViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory {
            PhotoSearchViewModel(PermissionCheckerWrapper(this))
        }).get(PhotoSearchViewModel::class.java)
    }
    /**
     * Holds the absolute path of the latest temp photo. It is null until createImageFile runs or
     * the saved state restores it.
     */
    private var currentPhotoPath: String? = null
    private val destinationFolder = "temp_files"
    private val fileName = "temp_image"
    private val fileProviderPath: String by lazy {
        "co.belvirex.app.id_eE93weTd1e.android.fileprovider"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept across a recreation while the camera app is in front, so its photo is found.
        currentPhotoPath = savedInstanceState?.getString(PHOTO_PATH)
        binding = ActivityPhotoSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        setupView()
        setupObservers()
        // ViewModelProvider keeps the view model across a recreation, so the url extra is
        // forwarded only on a fresh start.
        if (savedInstanceState == null) intent.getStringExtra("url")?.let(viewModel::onImageUrl)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(PHOTO_PATH, currentPhotoPath)
    }

    override fun onBackPressed() {
        viewModel.onCloseClicked()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the first grant result is checked. If it is granted, every requested permission is
        // passed on. A denial or an empty array from a cancelled dialog does nothing.
        if (requestCode == REQUEST_PERMISSION && grantResults.isNotEmpty()) {
            val result = grantResults.firstOrNull()
            if (result == PackageManager.PERMISSION_GRANTED) {
                viewModel.onPermissionsGrant(permissions)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Cancelled results leave the screen as it is. Any temp file stays until the next camera
        // launch or onDestroy.
        if (resultCode != RESULT_OK) return

        // The camera writes to the EXTRA_OUTPUT location and returns no data Uri, so that Uri is
        // rebuilt from currentPhotoPath. The picker returns the chosen document in intent.data.
        val photoUri = when (requestCode) {
            REQUEST_CODE_IMAGE_CAPTURE -> getUriImageCaptured()
            REQUEST_CODE_PICK_IMAGE -> intent?.data
            else -> null
        }

        val bitmap = photoUri?.let { getImageBitmap(it) }
        // The view model is called only when a Uri was found and decoding succeeded. A missing
        // temp path or an undecodable image is dropped without a message.
        if (photoUri != null && bitmap != null) {
            val source = when (requestCode) {
                REQUEST_CODE_IMAGE_CAPTURE -> ProductViewSource.search_image_upload
                REQUEST_CODE_PICK_IMAGE -> ProductViewSource.search_image_select
                else -> null
            }

            viewModel.onImageSelected(photoUri, bitmap, source)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The captured temp file is removed when the activity is destroyed for good, so it does not
        // pile up in app storage; a recreation keeps it for the new instance.
        if (!isChangingConfigurations) deleteCurrentPhoto()
    }

    private fun deleteCurrentPhoto() {
        // File.delete returns false rather than throwing when the file is already gone. The path
        // itself is not cleared.
        currentPhotoPath?.let { path ->
            File(path).delete()
        }
    }

    private fun setupObservers() {
        setupSingleEventObserver(viewModel.openPhotoPickerLiveData to ::openImagePickerObserver)
        setupSingleEventObserver(viewModel.openCameraPickerLiveData to ::openCameraObserver)
        setupSingleEventObserver(viewModel.closeScreenLiveData to ::closeScreenObserver)
        setupObserver(viewModel.requestPermissionLiveData to ::requestPermissionObserver)
        setupObserver(viewModel.landingImageUrlLiveData to ::landingImageUrlObserver)
        setupObserver(viewModel.explainRationalePermissionLiveData to ::explainRationalePermissionDialogObserver)
        setupObserver(viewModel.foundProductsLiveData to ::foundProductsObserver)
        setupObserver(viewModel.loadingLiveData to ::loadingObserver)
    }

    @Suppress("RedundantVisibilityModifier")
    public fun loadingObserver(isVisible: Boolean) {
        binding.progress.setVisible(isVisible)
    }

    @Suppress("RedundantVisibilityModifier")
    public fun landingImageUrlObserver(url: String) {
        binding.photoImageView.setUrlWithOwner(baseContext, url)
    }

    @Suppress("RedundantVisibilityModifier")
    public fun foundProductsObserver(productsResponse: PhotoSearchData.PhotoResults) {
        // The results screen receives both the response and its tracking source. This modal then
        // finishes, so going back skips it.
        SearchNavigator.openPhotoSearchResults(this, productsResponse, productsResponse.source)
        finish()
    }

    @Suppress("RedundantVisibilityModifier")
    public fun explainRationalePermissionDialogObserver(permission: Permission) {
        // Opens the app's system settings so the user can grant the permission there
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(INTENT_PACKAGE_PREFIX + packageName)).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    }

    @Suppress("RedundantVisibilityModifier")
    public fun requestPermissionObserver(permission: Permission) {
        // One Permission can map to several Android permission strings. They are all asked for in
        // one request under REQUEST_PERMISSION, which onRequestPermissionsResult filters on.
        ActivityCompat.requestPermissions(this, permission.androidReferences.toTypedArray(), REQUEST_PERMISSION)
    }

    private fun setupView() {
        binding.selectPhotoButton.setSafeOnClickListener {
            viewModel.onSelectPhotoClick()
        }

        binding.takePhotoButton.setSafeOnClickListener {
            viewModel.onTakePhotoClick()
        }

        binding.closeImageView.setSafeOnClickListener {
            viewModel.onCloseClicked()
        }
    }

    @Suppress("RedundantVisibilityModifier")
    public fun openCameraObserver() {
        // The previous temp photo is removed before a new one is created, so repeated captures do
        // not leave older files behind.
        deleteCurrentPhoto()
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
            takePictureIntent.resolveActivity(packageManager)?.also {
                val photoFile: File? = try {
                    createImageFile()
                } catch (e: IOException) {
                    null
                }
                photoFile?.also { file ->
                    val uri = getUriForFile(file)
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    startActivityForResult(takePictureIntent, REQUEST_CODE_IMAGE_CAPTURE)
                }
            }
        }
    }

    private fun createImageFile(): File {
        // getExternalFilesDir(null) is app-specific storage that needs no storage permission.
        // mkdirs creates temp_files the first time.
        val storageDir: File = File(getExternalFilesDir(null), destinationFolder).apply {
            if (!exists()) {
                mkdirs()
            }
        }
        // createTempFile inserts a unique number between the prefix and the suffix, for example
        // temp_image123456.jpg, so captures never clash. Recording the path here is what
        // getUriImageCaptured and deleteCurrentPhoto rely on.
        return File.createTempFile(fileName, ".jpg", storageDir).apply {
            currentPhotoPath = absolutePath
        }
    }

    private fun getUriForFile(file: File): Uri {
        // The authority must match a provider declared in the manifest whose paths cover
        // temp_files. Otherwise FileProvider throws IllegalArgumentException.
        return FileProvider.getUriForFile(this, fileProviderPath, file)
    }

    @Suppress("RedundantVisibilityModifier")
    public fun openImagePickerObserver() {
        Intent(Intent.ACTION_OPEN_DOCUMENT).run {
            type = CONTENT_TYPE_IMAGE
            addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(this, REQUEST_CODE_PICK_IMAGE)
        }
    }

    private fun getUriImageCaptured(): Uri? {
        return currentPhotoPath?.let { path ->
            getUriForFile(File(path))
        }
    }

    private fun getImageBitmap(uri: Uri): Bitmap? = try {
        // Below API 28 the older MediaStore.getBitmap is used, because ImageDecoder exists only
        // from P on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            MediaStore.Images.Media.getBitmap(contentResolver, uri)
        } else {
            ImageDecoder.createSource(this.contentResolver, uri).let { source ->
                ImageDecoder.decodeBitmap(source)
            }
        }
    } catch (e: Exception) {
        // Any decoding failure, such as a missing file, an unsupported format or a denied read,
        // becomes null, which onActivityResult treats as no image.
        null
    }

    @Suppress("RedundantVisibilityModifier")
    public fun closeScreenObserver() {
        // The superclass back handling is called directly because this class's onBackPressed only
        // forwards to the view model. The transition then slides the modal out through the top.
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top)
    }
}
