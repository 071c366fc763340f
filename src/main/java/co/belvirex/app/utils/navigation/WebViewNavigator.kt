package co.belvirex.app.utils.navigation

import android.content.Context
import android.content.Intent

/**
 * Opens a web page in the app's web view screen, with [title] in its toolbar.
 */
object WebViewNavigator {

    private const val WEB_VIEW_ACTIVITY = "co.belvirex.app.webview.WebViewActivity"

    fun openWebViewActivity(context: Context, url: String, title: String? = null) {
        // A non-activity context has no task to join, so the screen starts in a new task. From an
        // activity, no flag is added.
        context.startActivity(
            Intent().setClassName(context.packageName, WEB_VIEW_ACTIVITY)
                .putExtra("url", url)
                .putExtra("title", title)
                .addFlags(if (context is android.app.Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
