package co.belvirex.app.utils.helpers

import android.app.Application
import android.content.Context

/**
 * The running application's context, for helpers that are reached without one (singletons with a
 * no-argument getInstance()). Read from the framework's current application, which is set before
 * any app code runs.
 */
object ApplicationContextHelper {
    val context: Context
        get() {
            // ActivityThread.currentApplication is a hidden framework method, reached by
            // reflection. It gives null when no application exists in this process.
            val application = Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication")
                .invoke(null) as? Application
            return application?.applicationContext ?: throw IllegalStateException("No application is running")
        }
}
