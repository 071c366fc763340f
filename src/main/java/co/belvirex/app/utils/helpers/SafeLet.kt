package co.belvirex.app.utils.helpers

/**
 * Runs [block] with both values when neither is null; null otherwise.
 */
inline fun <T1 : Any, T2 : Any, R> safeLet(first: T1?, second: T2?, block: (T1, T2) -> R): R? =
    if (first != null && second != null) block(first, second) else null

/**
 * The suspending form of [safeLet].
 */
suspend fun <T1 : Any, T2 : Any, R> suspendingSafeLet(first: T1?, second: T2?, block: suspend (T1, T2) -> R): R? =
    if (first != null && second != null) block(first, second) else null

/**
 * The suspending form of [safeLet] for three values.
 */
suspend fun <T1 : Any, T2 : Any, T3 : Any, R> suspendingSafeLet(
    first: T1?,
    second: T2?,
    third: T3?,
    block: suspend (T1, T2, T3) -> R
): R? = if (first != null && second != null && third != null) block(first, second, third) else null
