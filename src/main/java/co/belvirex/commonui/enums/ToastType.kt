/*
 * The kind of message a toast shows: success or error.
 */
package co.belvirex.commonui.enums

enum class ToastType {
    SUCCESS,
    ERROR
}
