package co.belvirex.utilities.helpers

import android.net.Uri

/**
 * Parses URI strings; an interface so code that reads URIs can be given another parser.
 */
interface AndroidUriProvider {
    /**
     * Returns a non-null Uri, so an implementation must give one for any string it is passed.
     */
    fun parse(uriString: String): Uri
}
