package co.belvirex.app.utils.helpers.pdpcountdowntimerhelper

import co.belvirex.app.utils.pokos.Metafield
import com.shopify.buy3.Storefront
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reads the launch date from [countdownMetafield], the metafield of the product page's countdown
 * block ([Companion.countdownMetafield], set when the product page's blocks are read). Dates are
 * ISO 8601 ("2024-05-01T10:00:00Z") or plain days ("2024-05-01").
 */
class PDPCountdownTimerHelper(
    private val countdownMetafield: Metafield? = Companion.countdownMetafield,
    private val now: () -> Date = { Date() }
) : PDPCountdownTimerHelperInterface {

    companion object {
        /** The countdown block's metafield; null when the product page has no countdown block. */
        var countdownMetafield: Metafield? = null

        /**
         * Order matters: parse stops at the first unmatched character, so "yyyy-MM-dd" first would
         * accept a full timestamp and drop its time. A time without a zone is read in the device's
         * time zone.
         */
        private val FORMATS = listOf("yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")
    }

    override fun hasCountdownTimerBlock(): Boolean = countdownMetafield != null

    // A date equal to now counts as passed.
    override fun hasValidFutureMetafieldDate(product: Storefront.Product): Boolean =
        getDateFromCountdownTimerMetafield(product)?.after(now()) == true

    override fun getDateFromCountdownTimerMetafield(product: Storefront.Product): Date? {
        val metafield = countdownMetafield ?: return null
        val value = product.withAlias(metafield.alias).metafield?.value ?: return null
        return FORMATS.firstNotNullOfOrNull { pattern ->
            try {
                // A new format for each try, since SimpleDateFormat is not thread-safe. Lenient
                // parsing is off, so "2024-13-01" fails instead of rolling over.
                SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(value)
            } catch (e: ParseException) {
                null
            }
        }
    }
}
