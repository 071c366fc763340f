/*
 * Encodes a string's default-charset bytes to Base64 without a trailing newline, and decodes
 * Base64 text back as UTF-8.
 */
package co.belvirex.commonandroid.extensions.strings

import android.util.Base64

import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

fun String.asBase64(flags: Int = 0) : String {
    return Base64.encodeToString(this.toByteArray(Charset.defaultCharset()), flags).removeSuffix("\n")
}

val String.fromBase64 : String
    get() = String(Base64.decode(this, Base64.DEFAULT), StandardCharsets.UTF_8)
