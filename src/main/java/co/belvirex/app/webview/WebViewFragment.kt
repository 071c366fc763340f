/*
 * Hosts a WebView that loads a URL, and optional headers, taken from the fragment arguments, with
 * the view model deciding what to load and whether a URL becomes an Android intent. The fragment
 * binds the view model's LiveData to loading the page, showing the progress indicator, starting
 * intents and finishing the activity. It also links the page to Android features: runtime
 * permissions for camera and microphone requests, a chooser for file inputs that offers a gallery
 * picker or a camera capture, downloads, and page titles. The camera flow keeps state between
 * creating the capture file and receiving the activity result. Web storage, cookies and the temp
 * photo are wiped when the fragment is destroyed.
 */
package co.belvirex.app.webview

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.webview.databinding.FragmentWebviewBinding
import co.belvirex.app.webview.utils.listeners.UpdatePageTitleListener
import co.belvirex.commonandroid.extensions.view.isVisible
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.utilities.Logger
import java.io.File
import java.io.IOException

/**
 * Open so subclasses can react to page starts through the one-argument onPageStarted hook.
 */
open class WebViewFragment : BaseFragmentBinding<FragmentWebviewBinding>() {

    companion object {
        /**
         * Only the URL and the title flag are stored; HEADERS_KEY is never written here, so the
         * headers getter falls back to an empty map for fragments built this way.
         */
        fun newInstance(url: String, showPageTitle: Boolean): WebViewFragment {
            val bundle = Bundle()
            val fragment = WebViewFragment()
            bundle.putString(URL_KEY, url)
            bundle.putBoolean("showPageTitle", showPageTitle)
            fragment.arguments = bundle

            return fragment
        }

        const val URL_KEY = "url"
        const val HEADERS_KEY = "headers"
        private const val INTENT_FILE_TYPE = "image/*"
        private const val DESTINATION_FOLDER = "temp_files"
        private const val TEMP_FILE_NAME = "temp_image"
        private const val TEMP_FILE_TYPE = ".jpg"
        private const val REQUEST_CODE_CAMERA = 101
        private const val REQUEST_CODE_CHOOSER = 102
    }

    /**
     * Set only when the host activity implements UpdatePageTitleListener; otherwise titles are
     * silently dropped.
     */
    private var listener: UpdatePageTitleListener? = null
    private val url: String? get() = arguments?.getString(URL_KEY)
    /**
     * Any missing or non-map value under HEADERS_KEY gives an empty map instead of failing.
     */
    private val headers: Map<String, String> get() =
        arguments?.getSerializable(HEADERS_KEY) as? Map<String, String> ?: emptyMap()
    private val showPageTitle: Boolean get() = arguments?.getBoolean("showPageTitle") ?: false
    private val viewModel: WebViewViewModel by lazy { createWebViewViewModel(this) }

    /**
     * Pending WebView file-input callback; it must receive exactly one value, possibly null,
     * before it is replaced or dropped, so every path below either calls it or clears it.
     */
    private var imagePathCallback: ValueCallback<Array<Uri>>? = null
    private val fileProviderPath: String by lazy { "co.belvirex.app.example_app.android.fileprovider" }
    /**
     * Written by onPermissionRequest and read again in onRequestPermissionsResult for request code
     * 1, so a page permission request must come before that result.
     */
    private lateinit var permissionRequest: PermissionRequest
    /**
     * Shared between createImageCaptureIntent, which sets them, and onActivityResult and
     * deleteCurrentPhoto, which read them; the URI is where the camera writes its photo.
     */
    private var currentImageUri: Uri? = null
    private var currentImagePath: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentWebviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWebView()
        setupObservers()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? UpdatePageTitleListener
    }

    /**
     * WebStorage and CookieManager are process-wide, so this wipes data for every WebView in the
     * app, not only this one.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearWebView()
    }

    override fun onDestroyView() {
        // Destroyed before super so the binding is still valid when the WebView is released.
        binding.webView.destroy()
        super.onDestroyView()
    }

    // Function to allow children to do things when onPageStarted is called
    open fun onPageStarted(url: String?) {

    }

    /**
     * For chooser results: a camera capture returns no data, so the URI prepared for EXTRA_OUTPUT
     * is used; a gallery pick returns its content URI in dataString. A cancel passes null, which
     * tells the page that no file was chosen.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_CHOOSER && imagePathCallback != null) {
            val results = if (resultCode == Activity.RESULT_OK) {
                if (data == null || data.dataString == null) {
                    currentImageUri?.let { arrayOf(it) }
                } else {
                    data.dataString?.let {
                        arrayOf(Uri.parse(it))
                    }
                }
            } else {
                null
            }

            imagePathCallback?.onReceiveValue(results)
            // Cleared so a later chooser result cannot deliver to a callback that has already been
            // answered.
            imagePathCallback = null
        }
    }

    private fun setupObservers() {
        viewModel.apply {
            // Loading state drives the progress indicator visibility directly through a bound
            // setter.
            setupObserver(loadingLiveData to binding.progressIndicator::isVisible::set)
            setupObserver(loadUrlWithHeadersLiveData to ::loadUrlWithHeadersObserver)
            setupObserver(intentLiveData to ::onStartIntentObserver)
            setupSingleEventObserver(finishActivityLiveData to ::onFinishActivityObserver)
        }
    }

    /**
     * Empty headers load the plain URL; loadUrl returns Unit, so the elvis branch runs only when
     * takeIf yields null.
     */
    private fun loadUrlWithHeadersObserver(data: Pair<String, Map<String, String>>) {
        val (url, headers) = data
        headers.takeIf { it.isNotEmpty() }?.let {
            binding.webView.loadUrl(url, it)
        } ?: binding.webView.loadUrl(url)
    }

    private fun onStartIntentObserver(intent: Intent) {
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // A URL with no handling app is only logged; the page stays as it is.
            with(Logger) { logWarning(this@WebViewFragment.TAG, "WebView couldn't open ${intent.data}") }
        }
    }

    private fun onFinishActivityObserver() {
        activity?.finish()
    }

    private fun clearWebView() {
        WebStorage.getInstance().deleteAllData()
        CookieManager.getInstance().apply {
            removeAllCookies {}
        }
        deleteCurrentPhoto()
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Uses the app-specific external files directory; createTempFile inserts a unique number
        // between prefix and suffix, so each capture gets a new file name.
        val uploadDir = File(context?.getExternalFilesDir(null), DESTINATION_FOLDER)
        if (!uploadDir.exists()) uploadDir.mkdirs()
        val imgFile = File.createTempFile(TEMP_FILE_NAME, TEMP_FILE_TYPE, uploadDir)
        currentImagePath = imgFile.absolutePath
        return imgFile
    }

    /**
     * The path is kept after deletion, so a repeated call just finds no file.
     */
    private fun deleteCurrentPhoto() {
        currentImagePath?.let {
            File(it).delete()
        }
    }

    private fun getUriForFile(file: File): Uri? {
        // Gives null once the fragment is detached; the authority string has to match a
        // FileProvider declared for the app.
        return context?.let { FileProvider.getUriForFile(it, fileProviderPath, file) }
    }

    private fun createImageCaptureIntent(): Intent {
        // The previous capture is deleted first, so at most one temp photo is tracked at a time.
        deleteCurrentPhoto()
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        var file: File? = null
        // If the file cannot be created, the intent is still returned, just without EXTRA_OUTPUT.
        try { file = createImageFile() } catch (ignored: IOException) { }
        if (file != null) {
            currentImageUri = getUriForFile(file)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, currentImageUri)
        }

        return intent
    }

    private fun createContentSelectionIntent(): Intent {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = INTENT_FILE_TYPE

        return intent
    }

    /**
     * The gallery picker is the chooser's main intent, and the camera is added as an extra initial
     * option.
     */
    private fun createChooserIntent(): Intent {
        val imageCaptureIntent = createImageCaptureIntent()
        val contentSelectionIntent = createContentSelectionIntent()
        val intentArray = arrayOf(imageCaptureIntent)

        return Intent(Intent.ACTION_CHOOSER).apply {
            putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
            putExtra(Intent.EXTRA_TITLE, "Take photo or upload from your photo library")
            putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
        }
    }

    /**
     * The settings and both clients are installed before the first request, so the first load
     * already goes through them.
     */
    private fun setupWebView() {
        binding.progressIndicator.visible()
        configureWebViewSettings()
        configureWebViewClient()
        configureWebChromeClient()
        enableDownloads()
        viewModel.initialRequest(url, headers)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebViewSettings() {
        binding.webView.settings.apply {
            javaScriptEnabled = true
            builtInZoomControls = true
            loadWithOverviewMode = true
            useWideViewPort = true
            displayZoomControls = false
            domStorageEnabled = true
            allowContentAccess = true
            allowFileAccess = true
        }
    }

    private fun configureWebViewClient() {
        binding.webView.webViewClient = object : WebViewClient() {
            // Returning false lets the WebView load the URL itself; otherwise the view model gets
            // the URL to resolve, and the WebView does not navigate.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

                val urlString = request?.url?.toString()
                if (viewModel.isNormalWebRequest(urlString)) {
                    return false
                }

                viewModel.resolveIntent(urlString)
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // This one-argument call resolves to the fragment's open hook, not to this
                // three-argument override.
                onPageStarted(url)
                viewModel.onPageStarted()
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                viewModel.onPageFinished()
                super.onPageFinished(view, url)
            }
        }
    }

    private fun configureWebChromeClient() {
        binding.webView.webChromeClient = object : WebChromeClient() {
            // Resources already allowed are granted at once; the rest are mapped to manifest
            // permissions and requested with code 1. Example: video and audio requested with only
            // CAMERA held grants video now and asks for RECORD_AUDIO. Resources with no manifest
            // mapping are neither granted nor requested.
            override fun onPermissionRequest(request: PermissionRequest) {
                permissionRequest = request

                val granted = ArrayList<String>()
                val denied = ArrayList<String>()
                request.resources.forEach { resource -> if (hasPermission(resource)) granted.add(resource) else denied.add(resource) }

                val grantedResources = granted.toTypedArray()
                val deniedResources = denied.mapNotNull { permissionRequestResourceToManifest(it) }.toTypedArray()

                if (grantedResources.isNotEmpty()) request.grant(grantedResources)
                if (deniedResources.isNotEmpty()) requestPermissions(deniedResources, 1)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // Titles are forwarded only when the fragment was created with showPageTitle set.
                if (showPageTitle) {
                    listener?.updatePageTitle(title)
                }
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Ensure the app has camera permission
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // The chooser is not reopened once permission arrives, because
                    // onRequestPermissionsResult handles only code 1; the page has to trigger the
                    // file input again.
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_CAMERA) // Request permission
                    return false
                }
                // Cancel any previous callback
                imagePathCallback?.onReceiveValue(null)
                // Any earlier pending callback was answered with null just above, so replacing it
                // leaves no page request hanging.
                imagePathCallback = null

                // Set the new callback
                imagePathCallback = filePathCallback

                // Create intents for image capture and content selection
                val chooserIntent = createChooserIntent()

                try {
                    startActivityForResult(chooserIntent, REQUEST_CODE_CHOOSER) // Start the file chooser
                } catch (e: ActivityNotFoundException) {
                    // Clearing state on failure keeps a later result from being matched to this
                    // attempt.
                    imagePathCallback = null
                    currentImagePath = null
                    Toast.makeText(context, "Cannot Open File Chooser", Toast.LENGTH_LONG).show()
                    return false
                }

                return true
            }
        }
    }

    private fun enableDownloads() {
        // Downloads are not saved by the WebView; the URL goes through the same intent resolution
        // as non-web links.
        binding.webView.setDownloadListener { url, _, _, _, _ ->
            viewModel.resolveIntent(url)
        }
    }

    /**
     * Only video and audio capture have manifest equivalents; any other resource maps to null.
     */
    private fun permissionRequestResourceToManifest(resource: String?): String? {
        return when (resource) {
            PermissionRequest.RESOURCE_VIDEO_CAPTURE -> Manifest.permission.CAMERA
            PermissionRequest.RESOURCE_AUDIO_CAPTURE -> Manifest.permission.RECORD_AUDIO
            else -> null
        }
    }

    private fun hasPermission(resource: String?): Boolean {
        // Without an attached activity, every resource counts as not permitted.
        val context = activity?.baseContext ?: return false
        return when (resource) {
            // Protected media IDs need no runtime permission, so they are always treated as
            // granted.
            PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID -> true
            PermissionRequest.RESOURCE_VIDEO_CAPTURE -> checkPermission(context, Manifest.permission.CAMERA)
            PermissionRequest.RESOURCE_AUDIO_CAPTURE -> checkPermission(context, Manifest.permission.RECORD_AUDIO)
            else -> false
        }
    }

    private fun checkPermission(context: Context, manifestPermission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, manifestPermission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Request code 1 matches the request made in onPermissionRequest.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            1 -> {
                // Example: permissions [CAMERA, RECORD_AUDIO] with results [GRANTED, DENIED] give
                // indices [0, null], then [CAMERA], then the resource list filtered to video
                // capture, which is granted. Null indices become -1, and getOrNull drops them.
                val permitted = grantResults
                    .mapIndexed { index, grantResult -> if (grantResult == PackageManager.PERMISSION_GRANTED) index else null }
                    .mapNotNull { permissions.getOrNull(it ?: -1) }
                    .let { granted -> permissionRequest.resources.filter { permissionRequestResourceToManifest(it) in granted } }
                    .toTypedArray()
                if (permitted.isNotEmpty()) {
                    permissionRequest.grant(permitted)
                }
            }
        }
    }
}
