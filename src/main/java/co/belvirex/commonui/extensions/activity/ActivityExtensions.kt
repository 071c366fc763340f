/*
 * Extension helpers for an Activity: window slide transitions, showing and hiding the soft
 * keyboard, plain-text sharing, reading the app's task list, and building shared-element
 * transition options. Each function works on its receiver on its own, but setSlideAnimation
 * requests a window feature, so it must run before the content view is set.
 */
package co.belvirex.commonui.extensions.activity

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.transition.Transition
import android.transition.TransitionInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import co.belvirex.commonui.R

/**
 * The slide resource is inflated twice so enter and exit get separate Transition instances. Only
 * the enter one carries the listener, so the callback runs when the enter slide ends.
 */
fun Activity.setSlideAnimation(onEnterEndedCallback: (() -> Unit)? = null) {
    window.requestFeature(android.view.Window.FEATURE_CONTENT_TRANSITIONS)
    window.enterTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide)
        .addListener(object : Transition.TransitionListener {
            override fun onTransitionResume(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionStart(transition: Transition) {}
            override fun onTransitionEnd(transition: Transition) {
                onEnterEndedCallback?.invoke()
            }
        })
    window.exitTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide)
}

fun Activity.showKeyboard() {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown, so
        // calling this while the keyboard is up closes it.
        toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }
}

fun Activity.hideKeyboard() {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
        // With no focused view, a new unattached View is used so the call still gets a token
        // argument; that token is null because the view has no window.
        hideSoftInputFromWindow((currentFocus ?: View(this@hideKeyboard)).windowToken, 0)
    }
}

fun Activity.share(content: String) {
    val sendIntent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, content)
        type = "text/plain"
    }

    // No chooser is wrapped around the intent, so the system picks the handler for text/plain;
    // with no handler, startActivity throws ActivityNotFoundException.
    startActivity(sendIntent)
}

val Activity.stack: List<ActivityManager.AppTask>
    get() = (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).appTasks

/**
 * Each view is shared under its transition name, which it must carry.
 */
fun Activity.transitionOptions(vararg shared: View): Bundle {
    val pairs = shared.map { Pair(it, ViewCompat.getTransitionName(it)) }.toTypedArray()
    // toBundle can return null, so an empty Bundle is returned instead and callers always get a
    // non-null options object.
    return ActivityOptionsCompat.makeSceneTransitionAnimation(this, *pairs).toBundle() ?: Bundle()
}
