package co.belvirex.app.utils.navigation

import android.content.Context
import android.content.Intent
import co.belvirex.app.main.MainActivity

/**
 * Opens the main screen; [data] (deep-link or push targets) goes along as string extras, which
 * the main screen routes.
 */
object MainNavigator {

    fun openMain(context: Context, data: HashMap<String, String> = hashMapOf()) {
        val intent = Intent(context, MainActivity::class.java).apply {
            // Each entry becomes a string extra under its own key. An empty map opens the main
            // screen with no extras.
            data.forEach { (key, value) -> putExtra(key, value) }
        }
        context.startActivity(intent)
    }
}
