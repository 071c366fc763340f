package co.belvirex.commonandroid

import android.transition.Transition

/** Runs [action] once the transition has ended (not when it is cancelled). */
fun Transition.onTransitionEnd(action: () -> Unit): Transition = addListener(object : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {}
    override fun onTransitionEnd(transition: Transition) = action()
    override fun onTransitionCancel(transition: Transition) {}
    override fun onTransitionPause(transition: Transition) {}
    override fun onTransitionResume(transition: Transition) {}
})
