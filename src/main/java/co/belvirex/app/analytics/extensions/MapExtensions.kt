package co.belvirex.app.analytics.extensions

/** The parameters as text, for services whose event properties are strings. */
fun Map<String, Any>.asMapOfStrings(): Map<String, String> = mapValues { it.value.toString() }

/**
 * The values of [keys] (app parameter key to the service's key) present in this map, under the
 * service's keys; null when none is present.
 */
fun <V : Any> Map<String, V>.renamed(vararg keys: Pair<String, String>): Map<String, V>? =
    keys.mapNotNull { (from, to) -> this[from]?.let { to to it } }.toMap().takeIf { it.isNotEmpty() }
