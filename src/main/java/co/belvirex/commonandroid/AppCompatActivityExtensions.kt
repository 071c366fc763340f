package co.belvirex.commonandroid

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Schedules a relaunch about 100 ms from now, then finishes this activity; the process itself is
 * not killed here.
 */
fun AppCompatActivity.restartApp() {
    val intent = baseContext.packageManager.getLaunchIntentForPackage(baseContext.packageName)
    // CLEAR_TASK with NEW_TASK makes the relaunch start on a fresh task instead of stacking on the
    // old back stack.
    intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for the launcher intent,
    // so repeated calls replace it rather than pile up.
    val pendingIntent = PendingIntent.getActivity(
        baseContext,
        0,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    (baseContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(
        AlarmManager.RTC,
        System.currentTimeMillis() + 100,
        pendingIntent
    )
    // Finishing without waiting; the alarm fires independently of this activity.
    finish()
}

/**
 * A null title leaves the current title and its visibility untouched; the up arrow is always
 * enabled.
 */
fun AppCompatActivity.setupToolbar(toolbar: Toolbar, title: String? = null) {
    setSupportActionBar(toolbar)
    title?.also {
        setTitle(it)
        supportActionBar?.setDisplayShowTitleEnabled(true)
    }
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
}

fun AppCompatActivity.setupToolbar(toolbar: Toolbar, titleRes: Int) {
    setupToolbar(toolbar, getString(titleRes))
}

/**
 * Only changes the title text, not whether the action bar shows it.
 */
fun AppCompatActivity.setupToolbarTitle(title: String? = null) {
    title?.also {
        setTitle(title)
    }
}

fun AppCompatActivity.hideToolbarTitle() {
    supportActionBar?.setDisplayShowTitleEnabled(false)
}

/**
 * Retrieves a ViewModel of the specified type scoped to the current AppCompatActivity.
 *
 * This extension function simplifies the retrieval of ViewModel instances by leveraging
 * Kotlin's reified type parameters, so the 'ViewModelProvider' gets the ViewModel class
 * without it being passed explicitly.
 *
 * @param T The type of the ViewModel to retrieve. Must be a subclass of `ViewModel`.
 * @return An instance of the specified ViewModel type.
 */
inline fun <reified T : ViewModel> AppCompatActivity.getViewModel(): T {
    return ViewModelProvider(this)[T::class.java]
}

/**
 * Null emissions are dropped, so the callback never sees null; use setupNullableObserver to
 * receive them.
 */
fun <T> AppCompatActivity.setupObserver(pair: Pair<LiveData<T>, (T) -> Unit>) {
    pair.first.observe(this) { value ->
        value?.let { pair.second(it) }
    }
}

fun <T> AppCompatActivity.setupNullableObserver(pair: Pair<LiveData<T?>, (T?) -> Unit>) {
    pair.first.observe(this) { value ->
        pair.second(value)
    }
}

/**
 * Fires on every emission, including the replay of the last value when the observer becomes active
 * again.
 */
fun AppCompatActivity.setupSingleEventObserver(pair: Pair<MutableLiveData<Unit>, () -> Unit>) {
    pair.first.observe(this) { pair.second() }
}
