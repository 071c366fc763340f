/*
 * Reads typed serializable extras from an Intent and adds new ones only after a size check:
 * existing extras are measured by writing them into a Parcel, the new value by Java-serializing it
 * into bytes, and the sum is compared with a fixed limit.
 */
package co.belvirex.commonandroid

import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.io.Serializable

private const val EXTRA_MAX_SIZE = 349525

/**
 * A missing extra or one of another type yields null, since the safe cast avoids a
 * ClassCastException.
 */
inline fun <reified T: Serializable?> Intent.getExtra(name: String): T? {
    return getSerializableExtra(name) as? T
}

private fun getSerializableSizeInBytes(value: Serializable?): Int {
    return if (value == null) {
        0
    } else {
        val byteArrayOutputStream = ByteArrayOutputStream()
        ObjectOutputStream(byteArrayOutputStream).apply {
            writeObject(value)
            flush()
            close()
        }
        byteArrayOutputStream.toByteArray().size
    }
}

private fun getBundleSizeInBytes(bundle: Bundle?): Int {
    return if (bundle == null) {
        0
    } else {
        val parcel = Parcel.obtain()
        parcel.writeValue(bundle)
        // The size is read before recycle returns the parcel to the pool.
        parcel.dataSize().also {
            parcel.recycle()
        }
    }
}

/**
 * Puts the value as an extra only if the current extras plus the serialized value
 * stay within [EXTRA_MAX_SIZE] bytes; otherwise calls [onError].
 */
fun Intent.safePutSerializable(name: String, value: Serializable?, onError: (() -> Unit)?) {
    val bundle = extras
    val totalBundle = getBundleSizeInBytes(bundle)
    val totalValue = getSerializableSizeInBytes(value)
    // Example: 300000 bytes of extras plus a 60000-byte value is 360000, over the limit, so
    // nothing is put and onError runs if given.
    if ((totalBundle + totalValue) <= EXTRA_MAX_SIZE) {
        putExtra(name, value)
    } else {
        onError?.invoke()
    }
}
