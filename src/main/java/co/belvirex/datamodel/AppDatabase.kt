package co.belvirex.datamodel

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/**
 * The app's local database handle. Nothing reads from it yet, so it holds only what building it
 * is given: the application context and the scope its background work runs in.
 */
class AppDatabase private constructor(val context: Context, val scope: CoroutineScope) {

    companion object {
        /**
         * Volatile so the unlocked read in buildDatabase sees a fully built instance.
         */
        @Volatile
        private var instance: AppDatabase? = null

        fun buildDatabase(context: Context, scope: CoroutineScope): AppDatabase =
            instance ?: synchronized(this) {
                // Later calls return this first instance, and their context and scope go unused.
                instance ?: AppDatabase(context.applicationContext, scope).also { instance = it }
            }
    }
}
