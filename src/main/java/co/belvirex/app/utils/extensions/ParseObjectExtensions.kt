package co.belvirex.app.utils.extensions

import com.google.gson.Gson
import com.parse.ParseObject
import org.json.JSONArray
import org.json.JSONObject

/**
 * One Gson instance, shared by both helpers.
 */
private val gson = Gson()

/**
 * The value under [key] as JSON text, for Gson: the Parse SDK hands nested JSON back as maps and
 * lists (or org.json objects), and text is returned as it is. Null when there is no value.
 */
fun ParseObject.getJson(key: String): String? = when (val value = get(key)) {
    // No value gives null, not the JSON text "null".
    null -> null
    is String -> value
    is JSONObject, is JSONArray -> value.toString()
    else -> gson.toJson(value)
}

/**
 * The map under [key] as JSON text; null when the value is not a map.
 */
fun ParseObject.getJsonFromHashMap(key: String): String? = (get(key) as? Map<*, *>)?.let(gson::toJson)
