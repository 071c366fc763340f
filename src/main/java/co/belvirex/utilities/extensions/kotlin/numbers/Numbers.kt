package co.belvirex.utilities.extensions.kotlin.numbers

import java.math.BigDecimal

fun Int?.orZero(): Int = this ?: 0

fun Long?.orZero(): Long = this ?: 0L

fun Double?.orZero(): Double = this ?: 0.0

fun Float?.orZero(): Float = this ?: 0f

/**
 * ZERO has scale 0, so equals against 0.00 is false; compare with compareTo or isZero.
 */
fun BigDecimal?.orZero(): BigDecimal = this ?: BigDecimal.ZERO

/**
 * Compares by value (scale ignored); a null on either side gives false.
 */
fun BigDecimal?.isGreaterThan(other: BigDecimal?): Boolean = this != null && other != null && compareTo(other) > 0

/**
 * True for a zero value of any scale; null is not zero.
 */
fun BigDecimal?.isZero(): Boolean = this != null && signum() == 0
