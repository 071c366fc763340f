/*
 * Parses URI strings into android.net.Uri values for code that depends only on AndroidUriProvider.
 */
package co.belvirex.app.utils.helpers

import android.net.Uri
import co.belvirex.utilities.helpers.AndroidUriProvider

/** [AndroidUriProvider] through android.net.Uri. */
class RealAndroidUri : AndroidUriProvider {
    override fun parse(uriString: String): Uri = Uri.parse(uriString)
}
