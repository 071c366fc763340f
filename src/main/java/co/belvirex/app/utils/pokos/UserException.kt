package co.belvirex.app.utils.pokos

import androidx.annotation.StringRes
import co.belvirex.app.R
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface

/**
 * A failure to show the user as it is: the server's own [message], else the string [messageRes].
 */
class UserException(
    message: String? = null,
    @StringRes localizedMessageRes: Int? = null
) : Exception(message) {

    /**
     * A blank message counts as none. errorMessage then falls back to this string, and then to the
     * default.
     */
    @StringRes
    val messageRes: Int? = localizedMessageRes

    /**
     * The text to show: the message, else [messageRes], else [defaultMessage].
     */
    fun errorMessage(
        resourceRepository: ResourceRepositoryInterface,
        @StringRes defaultMessage: Int = R.string.common_error_message_default
    ): String = message?.takeIf { it.isNotBlank() } ?: resourceRepository.getString(messageRes ?: defaultMessage)
}
