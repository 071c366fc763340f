package co.belvirex.app.testing

import android.content.Context
import android.content.res.AssetManager
import java.io.File

/**
 * The host side of the feature modules: adds their resource apks (built with their committed package ids) to the
 * app's AssetManager, as a device does for an installed split.
 */
object FeatureSplits {
    /**
     * AssetManager.addAssetPath is not public SDK API, so it is looked up once by reflection.
     */
    private val addAssetPath = AssetManager::class.java.getMethod("addAssetPath", String::class.java)

    fun install(context: Context) {
        // The path is relative to the working directory. If target is missing, listFiles returns
        // null and nothing is added.
        File("target").listFiles { file -> file.name.startsWith("feature-") && file.name.endsWith(".apk") }
            ?.forEach { addAssetPath.invoke(context.applicationContext.assets, it.absolutePath) }
    }
}
