package co.belvirex.utilities.extensions.kotlin.generics

/**
 * True when the value equals any of [values].
 */
fun <T> T.equalsToAny(vararg values: T): Boolean = values.any { it == this }
