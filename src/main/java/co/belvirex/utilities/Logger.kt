package co.belvirex.utilities

import android.util.Log

/**
 * Logs through android.util.Log. A null message is logged as an empty string.
 */
object Logger : LogInterface {

    /**
     * The simple class name of any object, used as its log tag (imported as `Logger.TAG`).
     */
    @get:JvmName("tagOf")
    val Any.TAG: String
        get() = getTAG(this)

    /**
     * Anonymous classes have an empty simple name and fall back to the full name, for example
     * "co.x.Foo$1".
     */
    fun getTAG(any: Any): String = any.javaClass.simpleName.ifEmpty { any.javaClass.name }

    override fun logError(tag: String, message: String?, throwable: Throwable?) {
        Log.e(tag, message.orEmpty(), throwable)
    }

    override fun logWarning(method: String, message: String?) {
        Log.w(method, message.orEmpty())
    }

    override fun logInfo(tag: String, message: String?) {
        Log.i(tag, message.orEmpty())
    }

    override fun logDebug(tag: String, message: String?) {
        Log.d(tag, message.orEmpty())
    }
}
