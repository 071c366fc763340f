/*
 * Mutable holder for a cart item's raw variant id, optional quantity and custom attributes.
 */
package co.belvirex.app.models

import java.util.HashMap

data class DeserializedCartItemRepresentation(
    var rawVariantId: String,
    var quantity: Int? = null,
    var customAttributes: HashMap<String, String>? = null
)
