/*
 * Defaults for nullable booleans: null becomes false or true respectively.
 */
package co.belvirex.utilities.extensions.kotlin

fun Boolean?.orFalse(): Boolean = this ?: false

fun Boolean?.orTrue(): Boolean = this ?: true
