package co.belvirex.app.testing

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.navigation.NavigationBarView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The host side of a start: launches the manifest's launcher activity as a user's tap (or a deep link) would, runs the
 * main looper while the start-up works against the stand-in server, and follows the activity the launcher hands over to.
 * Like a device, it first loads the feature splits and creates the manifest's content providers.
 */
object Launch {

    /**
     * next is set when the launcher handed over to an activity, and toast when a toast appeared
     * first. Both are null after a timeout.
     */
    class Result(val launcher: Activity, val next: Activity?, val toast: String?)

    /**
     * configure can add data or extras to the launch intent, for example for a deep link.
     */
    fun fromLauncher(configure: Intent.() -> Unit = {}, timeoutMs: Long = 30_000): Result {
        val app = RuntimeEnvironment.getApplication()
        FeatureSplits.install(app)
        installProviders()
        // Fails here if the manifest declares no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.apply(configure)
        val launcher = Robolectric.buildActivity(activityClass(intent), intent).setup().get()
        val deadline = System.currentTimeMillis() + timeoutMs
        // Start-up work runs off the main looper, so this polls in real time, idling the looper
        // between checks.
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(launcher).nextStartedActivity
            if (started != null) {
                // Only the first hand-over is followed. That activity is set up and idled once
                // before returning.
                val next = Robolectric.buildActivity(activityClass(started), started).setup().get()
                shadowOf(Looper.getMainLooper()).idle()
                return Result(launcher, next, null)
            }
            // A toast with no next activity is taken as the start-up stopping, and its text is
            // returned.
            ShadowToast.getTextOfLatestToast()?.let { return Result(launcher, null, it) }
            Thread.sleep(20)
        }
        return Result(launcher, null, null)
    }

    /** Creates the manifest's content providers (Firebase's start-up among them), as a device does at process start. */
    @Suppress("UNCHECKED_CAST")
    fun installProviders() {
        val app = RuntimeEnvironment.getApplication()
        // With GET_META_DATA, the ProviderInfo passed to create carries the providers' meta-data.
        val flags = PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA
        app.packageManager.getPackageInfo(app.packageName, flags).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    /** The screen's class, title and the texts it shows, as a person would read them. */
    fun describe(activity: Activity): String {
        val texts = mutableListOf<String>()
        val tabs = mutableListOf<String>()
        fun walk(view: View) {
            // Views that are INVISIBLE or GONE are skipped along with their children.
            if (view.visibility != View.VISIBLE) return
            if (view is NavigationBarView) (0 until view.menu.size()).forEach { tabs += view.menu.getItem(it).title.toString() }
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(activity.window.decorView)
        return "screen: ${activity.javaClass.name}\ntitle: ${activity.title}\ntabs: ${tabs.joinToString(" | ")}\n" +
            "shows: ${texts.joinToString(" | ")}"
    }

    @Suppress("UNCHECKED_CAST")
    private fun activityClass(intent: Intent) = Class.forName(intent.component!!.className) as Class<Activity>
}
