/*
 * Lazily parses a named entry from a ParseObject's map into type T with Gson and caches the result
 * for later reads.
 */
package co.belvirex.app.utils.delegates

import co.belvirex.app.utils.extensions.getJsonFromHashMap
import com.google.gson.Gson
import com.parse.ParseObject
import kotlin.reflect.KProperty

/**
 * Used by [ParseObject] subclasses to access dynamic properties found in
 * paraso map.
 */
class ParseObjectFromMapLazyDelegate(val propertyName: String) {

    var isInitialized = false
    var value: Any? = null

    inline operator fun <reified T> getValue(thisRef: ParseObject, property: KProperty<*>): T {
        if (!isInitialized) {
            value = try {
                Gson().fromJson(
                    thisRef.getJsonFromHashMap(propertyName),
                    T::class.java
                )
            } catch (e: Exception) {
                null
            }
            // Set even when parsing fails, so a failed parse stays cached as null and is not
            // retried.
            isInitialized = true
        }

        return value as T
    }

}
