/*
 * Hosts a web page screen. onCreate inflates the layout and runs setupView, which reads the
 * launching intent's extras and hands a present url to setupUrl. setupUrl places a WebViewFragment
 * in the container, and the toolbar is then titled and recolored. Page title callbacks later
 * rewrite the toolbar title.
 */
package co.belvirex.app.webview

import android.os.Bundle

import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.extensions.updateBackgroundColor
import co.belvirex.app.utils.extensions.updateToolbarItemsColor
import co.belvirex.app.webview.databinding.ActivityWebViewBinding
import co.belvirex.app.webview.utils.listeners.UpdatePageTitleListener
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commonandroid.setupToolbarTitle
import co.belvirex.commonui.extensions.activity.setSlideAnimation

open class WebViewActivity : BaseToolbarActivity(), UpdatePageTitleListener {

    // region properties
    private lateinit var binding: ActivityWebViewBinding
    // endregion

    // region lifecycle methods
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the animation is set before the base class's creation
        // work.
        setSlideAnimation()
        super.onCreate(savedInstanceState)

        binding = ActivityWebViewBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        setupView()
    }
    // endregion

    // region interface methods
    override fun updatePageTitle(title: String?) {
        this.setupToolbarTitle(title)
    }
    // endregion

    // region private methods
    private fun setupView() {
        // A missing "headers" extra, or one that is not a map, falls back to an empty map through
        // the safe cast.
        val additionalHttpHeaders =
            intent.getSerializableExtra("headers") as? HashMap<String, String> ?: hashMapOf()

        // Without a "url" extra no fragment is added and the container stays empty.
        intent.getStringExtra("url")?.let { url ->
            setupUrl(url, additionalHttpHeaders)
        }

        setupToolbar(binding.toolbar, intent.getStringExtra("title"))
        binding.run {
            toolbar.updateToolbarItemsColor()
            toolbar.updateBackgroundColor()
        }
    }

    open fun setupUrl(
        url: String,
        headers: HashMap<String, String>
    ) {
        // replace swaps out any fragment already in the container. showPageTitle defaults to false
        // when the extra is absent.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.container,
                WebViewFragment.newInstance(url, intent.getBooleanExtra("showPageTitle", false))
            )
            .commit()
    }
    // endregion
}
