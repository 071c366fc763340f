package co.belvirex.app.utils.helpers

import android.os.Bundle

/**
 * Reads the target of a tapped push notification from its extras. A value may come as a string
 * or as a number; showCart as a boolean or as "true"/"false".
 */
class NotificationPayloadHelper(private val payload: Bundle) {

    val productId: String? get() = string("product_id")

    val variantId: String? get() = string("variant_id")

    val collectionGlobalId: String? get() = string("collection_id")

    /**
     * Any other type, or text such as "yes", gives null rather than false.
     */
    val showCart: Boolean?
        get() = when (val value = payload.get("showCart")) {
            is Boolean -> value
            is String -> value.toBooleanStrictOrNull()
            else -> null
        }

    /**
     * Any value goes through toString, so a number 42 gives "42". Blank text counts as absent.
     */
    private fun string(key: String): String? = payload.get(key)?.toString()?.takeIf { it.isNotBlank() }
}
