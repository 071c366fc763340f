package co.belvirex.app.utils.delegates

import com.parse.ParseObject
import kotlin.reflect.KProperty

/**
 * A [ParseObject] string field named like the property. A missing value reads as an empty string
 * (built-in fields such as createdAt are kept outside the object's data).
 */
class ParseStringDelegate {
    operator fun getValue(thisRef: ParseObject, property: KProperty<*>): String =
        thisRef.getString(property.name).orEmpty()

    /**
     * Stored under the property's name. An empty string is kept as a value, though it reads back
     * like a missing one.
     */
    operator fun setValue(thisRef: ParseObject, property: KProperty<*>, value: String) {
        thisRef.put(property.name, value)
    }
}
