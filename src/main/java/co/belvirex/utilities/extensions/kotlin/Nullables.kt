package co.belvirex.utilities.extensions.kotlin

/**
 * An extension call gives no smart cast, so the receiver stays nullable after it.
 */
fun Any?.isNotNull(): Boolean = this != null

/**
 * Property form of [isNotNull]; its JVM name keeps it apart from the function.
 */
@get:JvmName("isNotNullProperty")
val Any?.isNotNull: Boolean
    get() = this != null
