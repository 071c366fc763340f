package co.belvirex.commonui.pokos

import androidx.annotation.StringRes

/**
 * An error to show: its own [message], else the string [messageRes].
 */
data class BelvirexError(
    val message: String? = null,
    @StringRes val messageRes: Int? = null
)
