package co.belvirex.app.webview.checkoutchallenge

import co.belvirex.app.webview.R
import co.belvirex.app.webview.WebViewActivity

/**
 * The host of a card payment's 3-D Secure page: the web view screen with the challenge fragment,
 * which closes it with RESULT_OK once the payment no longer waits on the page.
 */
class SecurePaymentChallengeActivity : WebViewActivity() {

    /**
     * The headers are not used. The challenge fragment is given only the URL and replaces whatever
     * the container held.
     */
    override fun setupUrl(url: String, headers: HashMap<String, String>) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, SecurePaymentChallengeFragment.newInstance(url))
            .commit()
    }
}
