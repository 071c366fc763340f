package co.belvirex.app.utils.pokos

import androidx.annotation.StringRes

/**
 * What the abandoned cart/checkout dialog shows: its title, its button and the items' image URLs.
 */
data class AbandonedDialogData(
    @StringRes val titleRes: Int,
    @StringRes val buttonTextRes: Int,
    val itemsUrls: List<String?>
)
