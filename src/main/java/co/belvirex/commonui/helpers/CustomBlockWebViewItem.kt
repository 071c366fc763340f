/*
 * Hosts a web page block inside a WebView, feeds it the block's variables, and relays JSON
 * messages sent back from the page to a UI listener. The first bind starts load, which registers a
 * JavaScript interface and opens the URL. The CustomBlockWebViewClient then injects the variables
 * once that exact URL finishes loading. The page answers through postMessage, where Gson parses
 * each message into a CustomBlockAction. The action runs on uiScope in processAction, which
 * advances the state or the multiplier, or forwards the action to the listener. syncListener
 * caches the last loading flag and multiplier sent, so a listener is told only of changes, or of
 * everything after bind or a listener switch.
 */
package co.belvirex.commonui.helpers

import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import co.belvirex.commondomain.pokos.cart.AddToCartItem
import co.belvirex.commondomain.pokos.cart.AddToCartItemAttribute
import co.belvirex.commondomain.pokos.customblock.CustomBlockVariables
import co.belvirex.commonui.enums.CustomBlockWebViewState
import co.belvirex.commonui.enums.ToastType
import co.belvirex.commonui.listeners.CustomBlockWebViewListener
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * This class is used as wrapper for [webView] with [blockId], [url] and [variables]
 * to make communication between web page from URL and [webView].
 * Also make communication between web page from URL and [CustomBlockWebViewListener] via [attach] and [detach]
 */
class CustomBlockWebViewItem(
    val blockId: String,
    val url: String,
    val variables: CustomBlockVariables,
    val webView: WebView,
    val logger: LogInterface = Logger,
    val uiScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
) {

    private val gson = Gson()

    /**
     * The same name is registered with addJavascriptInterface and sent to the page as
     * messageHandlerName, so the page always calls the object that was registered.
     */
    private val javascriptMessageHandlerClassName = CustomBlockJavascriptInterface::class.java.simpleName

    private var listener: CustomBlockWebViewListener? = null

    /**
     * The last values reported to the listener; null means nothing has been reported yet, so the
     * next sync always sends that value.
     */
    private var syncLoading: Boolean? = null
    private var syncMultiplier: Float? = null

    private var _state: CustomBlockWebViewState = CustomBlockWebViewState.INITIAL
    val state: CustomBlockWebViewState
        get() = _state

    /**
     * Set only by a view/updated action; while it is null, onMultiplier is never called.
     */
    private var multiplier: Float? = null

    /**
     * True for every state except LOAD_SUCCESS, including LOAD_ERROR.
     */
    private val loading: Boolean
        get() = state != CustomBlockWebViewState.LOAD_SUCCESS

    companion object {
         const val WEB_VIEW_ID = 512
    }

    /**
     * Bind view from UI to get loading status and multiplier info from UI.
     */
    fun bind(listener: CustomBlockWebViewListener) {
        this.listener = listener
        // Only the first bind starts loading; later binds reuse whatever state the page has
        // reached.
        if (state == CustomBlockWebViewState.INITIAL) { load() }
        syncListener(reset = true)
    }

    /**
     * Add listener from fragment to get communication with UI.
     */
    fun attach(customBlockWebViewListener: CustomBlockWebViewListener) {
        // Another listener than the current one has not been told the cached values.
        val reset = listener != customBlockWebViewListener
        this.listener = customBlockWebViewListener
        syncListener(reset)
    }

    /**
     * Cancels listener from fragment to get communication with UI.
     */
    fun detach(customBlockWebViewListener: CustomBlockWebViewListener) {
        // A late detach from a listener that has already been replaced leaves the newer listener
        // in place.
        if(listener == customBlockWebViewListener) {
            listener = null
        }
    }

    /**
     * Starts loading web page from [url]
     */
    private fun load() {
        webView.apply {
            id = WEB_VIEW_ID
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true

            webViewClient = CustomBlockWebViewClient()

            // Registered before loadUrl so the object is available to the page's scripts.
            addJavascriptInterface(
                CustomBlockJavascriptInterface(),
                javascriptMessageHandlerClassName
            )

            loadUrl(url)

            // onPageFinished acts only in LOADING_URL, so this state is what allows the variables
            // to be injected once.
            _state = CustomBlockWebViewState.LOADING_URL
        }
    }

    private fun syncListener(reset: Boolean = false) {

        // A newly bound or attached view has been told nothing yet, so the cached values are
        // cleared to force loading and multiplier to be sent again.
        if(reset) {
            syncLoading = null
            syncMultiplier = null
        }

        // With no listener, the cache stays cleared, so the next attach or bind still receives
        // both values.
        val listener = listener ?: return

        // Example: in LOADING_VARIABLES the cached value is true; ViewRendered sets LOAD_SUCCESS,
        // loading becomes false, and onLoading(blockId, false) fires once; later ViewRendered
        // messages send nothing.
        if(syncLoading != loading) {
            syncLoading = loading
            listener.onLoading(blockId, loading)
        }

        multiplier?.let { multiplier ->
            if(syncMultiplier != multiplier) {
                syncMultiplier = multiplier
                listener.onMultiplier(blockId, multiplier)
            }
        }
    }

    inner class CustomBlockWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView, urlFinished: String) {

            // Requires the exact url string and the LOADING_URL state, so other pages finishing or
            // a repeated finish do not inject the script again.
            if(urlFinished == url && state == CustomBlockWebViewState.LOADING_URL) {
                _state = CustomBlockWebViewState.LOADING_VARIABLES

                val javascriptLoadScript = buildJavascriptLoadScript()

                // The callback only logs; it has no effect on the state or the listener.
                view.evaluateJavascript(javascriptLoadScript) { value ->
                    if(value == null) {
                        logger.logError(Logger.getTAG(this@CustomBlockWebViewClient), "$blockId evaluateJavascript failed")
                    }
                }
            }
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            // Compares parsed URIs, so errors for subresources of the page are ignored.
            if(request.url == Uri.parse(url)) {
                logger.logError(Logger.getTAG(this), "$blockId onReceivedError $error")
                // No sync happens here; loading was already true before the error and stays true,
                // because only LOAD_SUCCESS counts as loaded.
                _state = CustomBlockWebViewState.LOAD_ERROR
            }
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, error: WebResourceResponse) {
            super.onReceivedHttpError(view, request, error)
            if(request.url == Uri.parse(url)) {
                logger.logError(Logger.getTAG(this), "$blockId onReceivedHttpError $error")
                _state = CustomBlockWebViewState.LOAD_ERROR
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // block every navigation away from the loaded page
            return true
        }
    }

    inner class CustomBlockJavascriptInterface {

        // called by the web page to send actions to the app
        @JavascriptInterface
        fun postMessage(message: String) {

            logger.logDebug(Logger.getTAG(this), "$blockId postMessage $message")

            try {
                // A well-formed message that is not an action yields null, and !! turns it into an
                // exception that the catch below logs as an invalid message.
                val action = convertPostMessageToAction(message)!!

                // postMessage runs on a WebView background thread, so actions are moved to uiScope
                // before touching state or the listener. Exceptions thrown inside processAction
                // escape this try block, so the launch's own handler logs them.
                uiScope.launch(CoroutineExceptionHandler { _, e -> logger.logError(Logger.getTAG(this), "$blockId invalid message", e) }) {
                    processAction(action)
                }

            } catch (e: Exception) {
                logger.logError(Logger.getTAG(this), "$blockId invalid message", e)
            }
        }
    }

    private fun buildJavascriptLoadScript(): String {

        // The JSON is inserted as a raw object literal into the script text rather than as a
        // quoted string.
        val variablesJSONString = Gson().toJson(variables)

        logger.logDebug(Logger.getTAG(this), "$blockId $variablesJSONString")

        // The page is expected to expose a Belvirex.mobile.load function; messageHandlerName tells
        // it which JavaScript interface object to call postMessage on.
        return "Belvirex.mobile.load({" +
                "platform: \"android\", " +
                "messageHandlerName: \"$javascriptMessageHandlerClassName\", " +
                "variables:$variablesJSONString" +
                "})"
    }

    /**
     * Parses the envelope, then uses the dataType of the name to deserialize data into the
     * matching subclass. Example:
     * {"type":"action","name":"view/updated","data":{"multiplier":1.5}} becomes ViewUpdated(1.5).
     * An unrecognised name is parsed as null, so name!! throws.
     */
    private fun convertPostMessageToAction(message: String): CustomBlockAction? {
        val postMessage = gson.fromJson(
            message,
            PostMessage::class.java
        )

        if (postMessage.type == MessageType.Action) {
            // Absent data becomes an empty object, which still deserializes, for example into
            // ViewRendered.
            val data = postMessage.data ?: JsonObject()
            return gson.fromJson(data, postMessage.name!!.dataType)
        }

        return null
    }

    private data class PostMessage(val id: String?, val type: MessageType?, val name: MessageName?, val data: JsonObject?)

    private enum class MessageType {
        @SerializedName("action")
        Action
    }

    /**
     * Pairs each wire name with the class that its data is deserialized into.
     */
    private enum class MessageName(val dataType: Type) {
        @SerializedName("view/rendered")
        ViewRendered(CustomBlockAction.ViewRendered::class.java),

        @SerializedName("view/updated")
        ViewUpdated(CustomBlockAction.ViewUpdated::class.java),

        @SerializedName("product/open")
        ProductOpen(CustomBlockAction.ProductOpen::class.java),

        @SerializedName("cart/add")
        CartAdd(CustomBlockAction.CartAdd::class.java),

        @SerializedName("collection/open")
        CollectionOpen(CustomBlockAction.CollectionOpen::class.java),

        @SerializedName("app/toast")
        ToastOpen(CustomBlockAction.ToastOpen::class.java)
    }

    /**
     * Runs on uiScope. Any exception thrown here by !! or an explicit throw ends the current
     * action, and the coroutine's handler in postMessage logs it.
     */
    private fun processAction(action: CustomBlockAction) {
        when (action) {
            is CustomBlockAction.ViewRendered -> {

                // Any other state is left as it is, but the listener is still synced.
                if (state == CustomBlockWebViewState.LOADING_VARIABLES) {
                    _state = CustomBlockWebViewState.LOAD_SUCCESS
                }

                syncListener()
            }

            is CustomBlockAction.ViewUpdated -> {
                val multiplier = action.multiplier!!

                // A missing, zero or negative multiplier throws before the field is updated, so
                // the previous multiplier stays in effect.
                if (multiplier <= 0) throw Exception("invalid multiplier $multiplier")

                this.multiplier = multiplier

                syncListener()
            }

            is CustomBlockAction.ProductOpen -> {
                // With no listener attached, listener!! throws, so this action and the ones below
                // are logged and dropped.
                listener!!.onProductOpen(blockId, action.productId!!, action.variantId)
            }

            is CustomBlockAction.CartAdd -> {
                // One bad line item rejects the whole list. Example: quantities [2, 0] throw at
                // the second item, and onCartAdd is not called.
                listener!!.onCartAdd(blockId, action.lineItems!!.map { lineItem ->

                    if (lineItem.quantity.orZero() < 1) throw Exception("quantity less then 1")

                    return@map AddToCartItem(
                        lineItem.variantId!!,
                        lineItem.quantity!!,
                        lineItem.attributes?.map { attribute ->
                            AddToCartItemAttribute(attribute.key!!, attribute.value!!)
                        } ?: emptyList()
                    )
                })
            }

            is CustomBlockAction.CollectionOpen -> {
                listener!!.onCollectionOpen(blockId, action.collectionId!!)
            }

            is CustomBlockAction.ToastOpen -> {
                // Maps the page's toast type onto the app's ToastType; a missing type throws.
                listener!!.onToast(blockId, action.message!!, when (action.type!!) {
                    ToastOpenType.SUCCESS -> ToastType.SUCCESS
                    ToastOpenType.ERROR -> ToastType.ERROR
                })
            }
        }
    }

    /**
     * Every field is nullable because Gson fills these classes from JSON without Kotlin null
     * checks; processAction enforces the required fields with !!.
     */
    private sealed class CustomBlockAction {
        object ViewRendered : CustomBlockAction()
        data class ViewUpdated(val multiplier: Float?) : CustomBlockAction()
        data class ProductOpen(val productId: String?, val variantId: String?) : CustomBlockAction()
        data class CartAdd(val lineItems: List<CartAddLineItem>?) : CustomBlockAction()
        data class CollectionOpen(val collectionId: String?) : CustomBlockAction()
        data class ToastOpen(val message: String?, val type: ToastOpenType?) : CustomBlockAction()
    }

    /**
     * Deserialized from each entry of the page's cart/add lineItems array.
     */
    private data class CartAddLineItem(
        val variantId: String?,
        val quantity: Int?,
        val attributes: List<CartAddLineAttribute>?
    )

    private data class CartAddLineAttribute(val key: String?, val value: String?)

    /**
     * The wire values the page may send as a toast type.
     */
    private enum class ToastOpenType {
        @SerializedName("success")
        SUCCESS,

        @SerializedName("error")
        ERROR
    }
}
