/*
 * Adds a listener to a Slide transition that animates the parent's layout changes while the
 * transition runs. When it ends, the parent is laid out again, its LayoutTransition is removed and
 * the caller's action runs.
 */
package co.belvirex.commonandroid

import android.animation.LayoutTransition
import android.view.ViewGroup
import androidx.transition.Slide
import androidx.transition.Transition

fun Slide.updateLayoutOnTransitionEnd(parent: ViewGroup, action: () -> Unit) {
    parent.layoutTransition = LayoutTransition()
    addListener(
        object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {
            }

            override fun onTransitionEnd(transition: Transition) {
                parent.apply {
                    requestLayout()
                    // On cancel this path is not taken, so the LayoutTransition stays set and the
                    // action is not called.
                    layoutTransition = null
                }

                action()
            }

            override fun onTransitionCancel(transition: Transition) {
            }

            override fun onTransitionPause(transition: Transition) {
            }

            override fun onTransitionResume(transition: Transition) {
            }
        }
    )
}
