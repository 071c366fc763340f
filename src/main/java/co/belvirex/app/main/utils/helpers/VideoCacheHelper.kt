package co.belvirex.app.main.utils.helpers

import android.content.Context
import java.io.File
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * Keeps dashboard videos on the device: the first play streams the URL and saves a copy in the
 * cache; later plays use the saved file.
 */
object VideoCacheHelper {

    private var proxy: VideoCacheProxy? = null

    fun getProxy(context: Context): VideoCacheProxy =
        proxy ?: VideoCacheProxy(File(context.cacheDir, "video-cache")).also { proxy = it }

    class VideoCacheProxy(private val directory: File) {
        private val downloads = ConcurrentHashMap.newKeySet<String>()
        private val executor = Executors.newSingleThreadExecutor()

        /** The saved file's URI when the video is cached; otherwise the URL itself, and caching starts. */
        fun getProxyUrl(url: String): String {
            // The file name is the URL's hash in hex, read as unsigned: a hash of -1 gives
            // "ffffffff".
            val file = File(directory, url.hashCode().toUInt().toString(16))
            if (file.exists()) return file.toURI().toString()
            // The set allows one download per URL at a time; a URL not starting with "http" is
            // returned as is and never saved.
            if (url.startsWith("http") && downloads.add(url)) executor.execute { download(url, file) }
            return url
        }

        private fun download(url: String, file: File) {
            // Writes to ".part" and then renames, so the exists() check above only ever sees a
            // complete file.
            val part = File(file.path + ".part")
            try {
                directory.mkdirs()
                URL(url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
                part.renameTo(file)
            } catch (e: Exception) {
                part.delete()
            } finally {
                // Removed even after a failure, so a later call can try that URL again.
                downloads.remove(url)
            }
        }
    }
}
