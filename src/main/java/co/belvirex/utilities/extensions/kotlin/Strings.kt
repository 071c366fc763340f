package co.belvirex.utilities.extensions.kotlin

/**
 * Runs [ifNotNullOrNotBlank] with the text when it has non-blank content, else [ifNullOrBlank].
 */
inline fun String?.doIfNotNullOrBlank(ifNotNullOrNotBlank: (String) -> Unit, ifNullOrBlank: () -> Unit) {
    // isNullOrBlank lets this read as String in the else branch; whitespace-only text such as "  "
    // takes ifNullOrBlank.
    if (isNullOrBlank()) ifNullOrBlank() else ifNotNullOrNotBlank(this)
}

/**
 * The text transformed by [transform] when it is not blank; the text itself otherwise.
 */
inline fun String.transformIfNotBlank(transform: (String) -> String): String =
    if (isNotBlank()) transform(this) else this
