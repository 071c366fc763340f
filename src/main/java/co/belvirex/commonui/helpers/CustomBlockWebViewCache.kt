/*
 * Keeps one WebView per block id so a custom block's web content is reused when its container is
 * rebound. bind looks up or creates the item for the id, clears any WebView with the shared id
 * from the container, moves the cached WebView from its old parent into the container, then binds
 * the listener. attach and detach forward to an existing item and do nothing for unknown ids.
 */
package co.belvirex.commonui.helpers

import android.view.ViewGroup
import android.webkit.WebView
import co.belvirex.commondomain.pokos.customblock.CustomBlockVariables
import co.belvirex.commonui.listeners.CustomBlockWebViewListener

class CustomBlockWebViewCache {

    companion object {

        const val DEFAULT_MULTIPLIER = 1f
    }

    private val customBlockWebViewItems = HashMap<String, CustomBlockWebViewItem>()

    fun bind(
        container: ViewGroup,
        blockId: String,
        url: String,
        variables: CustomBlockVariables,
        listener: CustomBlockWebViewListener
    ) {
        // url and variables are used only when the item is first created; later binds for the same
        // id keep the original values.
        val item = customBlockWebViewItems[blockId] ?: run {
            CustomBlockWebViewItem(
                blockId,
                url,
                variables,
                WebView(container.context)
            ).apply {
                customBlockWebViewItems[blockId] = this
            }
        }

        // Make sure the container holds only the cached webview linked to this block; any other is removed.
        container.findViewById<WebView>(CustomBlockWebViewItem.WEB_VIEW_ID)?.let {
            container.removeView(it)
        }

        // A view can have only one parent, so it is removed from its old container first. It is
        // then added at index 0 at full size, which places it behind the container's other
        // children.
        item.webView.also { webView ->
            (webView.parent as? ViewGroup)?.removeView(webView)
        }.also {
            container.addView(item.webView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }

        item.bind(listener)
    }

    fun detach(blockId: String, listener: CustomBlockWebViewListener) {
        customBlockWebViewItems[blockId]?.detach(listener)
    }

    fun attach(blockId: String, listener: CustomBlockWebViewListener) {
        customBlockWebViewItems[blockId]?.attach(listener)
    }
}
