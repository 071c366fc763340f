package co.belvirex.utilities.extensions

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The object's fields as a map, by their JSON names (Gson), e.g. for query parameters.
 */
fun Any.asHashMap(gson: Gson = Gson()): HashMap<String, Any?> =
    gson.fromJson(gson.toJsonTree(this), object : TypeToken<HashMap<String, Any?>>() {}.type)
