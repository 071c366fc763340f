package co.belvirex.app.utils.pokos

import android.content.Intent
import android.net.Uri

/**
 * Intents for links a web page hands to other apps: an `intent://` link as the intent it
 * describes, any other link as a view intent.
 */
object IntentProvider {

    /**
     * parseUri throws URISyntaxException on a malformed link.
     */
    fun newIntentFromIntentScheme(url: String): Intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)

    /**
     * A null url gives a view intent with no data.
     */
    fun newViewIntent(url: String?): Intent = Intent(Intent.ACTION_VIEW, url?.let(Uri::parse))
}
