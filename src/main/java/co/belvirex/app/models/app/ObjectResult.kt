/*
 * Success carries data and Failure an exception; because T is covariant and Failure uses Nothing,
 * a Failure fits any ObjectResult type.
 */
package co.belvirex.app.models.app

sealed class ObjectResult<out T> {
    data class Success<out T>(val data: T) : ObjectResult<T>()
    data class Failure(val exception: Exception) : ObjectResult<Nothing>()
}
