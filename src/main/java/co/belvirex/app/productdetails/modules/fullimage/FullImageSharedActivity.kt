/*
 * Shows one image full screen as the target of a shared-element transition, taking its address
 * from the "url" intent extra. onCreate inflates the binding, styles the modal toolbar, then
 * postpones the enter animation until the first image load reports back. A second load of the same
 * address runs once the transition has ended.
 */
package co.belvirex.app.productdetails.modules.fullimage

import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.ChangeImageTransform
import android.transition.Fade
import android.transition.TransitionSet
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.productdetails.databinding.ActivityFullImageBinding
import co.belvirex.app.utils.extensions.setUrlWithListener
import co.belvirex.app.utils.extensions.updateToolbarItemsColor
import co.belvirex.commonandroid.hideToolbarTitle
import co.belvirex.commonandroid.onTransitionEnd

class FullImageSharedActivity : BaseModalActivity() {

    /**
     * Assigned in onCreate before setupToolbar and setupTransition read it, so those calls must
     * stay after the inflate.
     */
    private lateinit var binding: ActivityFullImageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFullImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        setupTransition()
    }

    /**
     * Sends the toolbar home button through the same back handling as the system back button.
     */
    override fun onHomeClicked() {
        onBackPressed()
    }

    private fun setupToolbar() = with(binding.toolbar) {
        setupModalToolbar(this)
        hideToolbarTitle()
        updateToolbarItemsColor()
    }

    private fun setupTransition() {
        // Holds the entering animation until the load listener below resumes it, so the bounds
        // animate to the loaded picture rather than an empty view.
        supportPostponeEnterTransition()

        intent?.getStringExtra("url")?.let { url ->
            binding.image.setUrlWithListener(url, skipMemoryCache = true, skipDiskCache = true) {
                // This listener is the only place in this code where the postponed transition is
                // resumed.
                supportStartPostponedEnterTransition()
            }

            window.apply {
                sharedElementEnterTransition = TransitionSet()
                    .addTransition(ChangeImageTransform())
                    .addTransition(ChangeBounds())
                    .apply {
                        // Reload the image once the shared element transition has finished
                        onTransitionEnd {
                            // The second load allows the memory cache but still skips the disk
                            // cache, and its listener does nothing further.
                            binding.image.setUrlWithListener(url, skipMemoryCache = false, skipDiskCache = true) {}
                        }
                    }

                // Fades in the rest of the window while leaving out the status bar, navigation bar
                // and action bar container.
                enterTransition = Fade().apply {
                    excludeTarget(android.R.id.statusBarBackground, true)
                    excludeTarget(android.R.id.navigationBarBackground, true)
                    excludeTarget(co.belvirex.app.R.id.action_bar_container, true)
                }
            }
        }
    }
}
