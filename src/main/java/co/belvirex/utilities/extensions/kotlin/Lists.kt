package co.belvirex.utilities.extensions.kotlin

/**
 * Inserts [item] at the head of the list. The list may be typed narrower than the item (a list of
 * one kind of row read later as a list of their common supertype).
 */
@Suppress("UNCHECKED_CAST")
fun <T> MutableList<out T>.addAsFirst(item: T) {
    (this as MutableList<T>).add(0, item)
}
