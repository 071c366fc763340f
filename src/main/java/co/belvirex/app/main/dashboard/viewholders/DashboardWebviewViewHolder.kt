/*
 * Shows a dashboard webview block by loading its URL in an embedded WebView with JavaScript and
 * DOM storage enabled.
 */
package co.belvirex.app.main.dashboard.viewholders

import android.view.ViewGroup
import android.webkit.WebViewClient
import co.belvirex.app.main.R
import co.belvirex.app.main.dashboard.DashboardBlock
import co.belvirex.app.main.databinding.ItemDashboardWebviewBinding

class DashboardWebviewViewHolder(parent: ViewGroup) : DashboardBlockViewHolder(
    parent,
    R.layout.item_dashboard_webview
) {

    private val binding = ItemDashboardWebviewBinding.bind(itemView)

    override fun onBlockChange(block: DashboardBlock) {
        (block as? DashboardBlock.WebviewBlock)?.let { webviewBlock ->
            binding.webview.settings.javaScriptEnabled = true
            binding.webview.settings.domStorageEnabled = true
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            binding.webview.webViewClient = WebViewClient()
            // With a null URL nothing is loaded, so a recycled view keeps the page it showed
            // before.
            webviewBlock.webviewUrl?.let { url ->
                binding.webview.loadUrl(url)
            }
        }
    }
}
