package co.belvirex.app.productdetails.utils.helpers

import co.belvirex.app.productdetails.utils.enums.ProductAvailabilityType
import co.belvirex.app.productdetails.utils.enums.ProductOptionType
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption.ProductOptionDropdownViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoptionvalue.ProductOptionValueDropdownViewItem
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.app.utils.extensions.shopify.imageUrl
import co.belvirex.app.utils.extensions.shopify.isAvailableForSale
import co.belvirex.datamodel.helpers.RawIdHelper
import com.shopify.buy3.Storefront

/**
 * The product page's option choice: one chosen value (or none) per option of the product, and the
 * variant those values name. It starts on the variant asked for, else the first one for sale, else
 * the first one. [sisterProducts] are the product's others of the same style in other colours.
 */
class PDPVariantSelector(
    val product: Storefront.Product,
    initialVariantId: String? = null,
    val sisterProducts: List<Storefront.Product> = emptyList(),
) {
    private val options: List<Storefront.ProductOption> = product.options.orEmpty()
    private val variants: List<Storefront.ProductVariant> = product.getVariantsObjects()

    /** Index of the chosen value of each option, null while none is chosen. */
    private val selection: MutableList<Int?> = MutableList(options.size) { null }

    init {
        // Both ids go through rawId before comparing. An id that matches no variant falls back to
        // the first variant for sale.
        val initial = initialVariantId?.let { id -> variants.firstOrNull { RawIdHelper.rawId(it) == RawIdHelper.rawId(id) } }
            ?: variants.firstOrNull { it.isAvailableForSale() }
            ?: variants.firstOrNull()
        // A product without variants leaves every option unchosen, so selectedVariant stays null.
        initial?.let(::selectVariant)
    }

    /** The variant of the chosen values; null while an option has no value or no variant has them all. */
    val selectedVariant: Storefront.ProductVariant?
        get() = if (selection.any { it == null }) null else variants.firstOrNull { matches(it, selection) }

    /**
     * Chooses [valueIndex] of option [optionIndex]. Returns false when that value was already chosen
     * or does not exist, so a repeated report of the same choice changes nothing.
     */
    fun select(optionIndex: Int, valueIndex: Int): Boolean {
        val values = options.getOrNull(optionIndex)?.values ?: return false
        // An option or value out of range returns false and leaves the choice unchanged.
        if (valueIndex !in values.indices || selection[optionIndex] == valueIndex) return false
        // Other options keep their values even when no variant has the new combination;
        // selectedVariant is then null.
        selection[optionIndex] = valueIndex
        return true
    }

    /** Index of the first option with no chosen value, or null. */
    fun firstUnselectedOption(): Int? = selection.indexOfFirst { it == null }.takeIf { it >= 0 }

    /**
     * What the payment block offers: add to bag when the chosen variant is for sale, otherwise a
     * notice when notifications are offered, else sold out.
     */
    fun availability(notifyWhenAvailableEnabled: Boolean): ProductAvailabilityType = when {
        selectedVariant?.isAvailableForSale() == true -> ProductAvailabilityType.AVAILABLE
        // No full match (a partial or impossible choice) is always OUT_OF_STOCK, never
        // NOTIFY_WHEN_AVAILABLE.
        selectedVariant != null && notifyWhenAvailableEnabled -> ProductAvailabilityType.NOTIFY_WHEN_AVAILABLE
        else -> ProductAvailabilityType.OUT_OF_STOCK
    }

    /**
     * One dropdown per option. A value is for purchase when some variant for sale has it together
     * with the values chosen for the other options; values of the options named in
     * [optionsWithImages] show the picture of their first variant.
     */
    fun dropdownItems(optionsWithImages: List<String>): List<ProductOptionDropdownViewItem> =
        options.mapIndexed { optionIndex, option ->
            ProductOptionDropdownViewItem(
                name = option.name,
                values = option.values.mapIndexed { valueIndex, value ->
                    val candidate = selection.toMutableList().apply { this[optionIndex] = valueIndex }
                    // Each value is tested as if chosen, with the other options' current values
                    // kept; unchosen options match anything.
                    ProductOptionValueDropdownViewItem(
                        name = value,
                        imageUrl = if (optionsWithImages.any { it.equals(option.name, ignoreCase = true) }) {
                            // Option names in optionsWithImages match ignoring case, but variant
                            // values are compared exactly.
                            variants.firstOrNull { variantValue(it, option.name) == value }?.imageUrl
                        } else null,
                        isAvailableForPurchase = variants.any { it.isAvailableForSale() && matches(it, candidate) }
                    )
                },
                showDropdownModalOnClick = option.values.size > 1,
                selectionIndexIfAny = selection[optionIndex],
                productOptionType = ProductOptionType.STANDARD
            )
        }

    /** Position of the chosen variant's picture among [imageUrls], 0 when it has none there. */
    fun selectedImageIndex(imageUrls: List<String>): Int =
        selectedVariant?.imageUrl?.let { imageUrls.indexOf(it) }?.takeIf { it >= 0 } ?: 0

    private fun selectVariant(variant: Storefront.ProductVariant) {
        // A variant value that the option does not list leaves that option unchosen.
        options.forEachIndexed { index, option ->
            selection[index] = option.values.indexOf(variantValue(variant, option.name)).takeIf { it >= 0 }
        }
    }

    /**
     * Options are matched by name, not by position.
     */
    private fun variantValue(variant: Storefront.ProductVariant, optionName: String): String? =
        variant.selectedOptions.orEmpty().firstOrNull { it.name == optionName }?.value

    /** The variant has every value chosen in [chosen] (options with no value match any). */
    private fun matches(variant: Storefront.ProductVariant, chosen: List<Int?>): Boolean =
        options.indices.all { i -> chosen[i]?.let { variantValue(variant, options[i].name) == options[i].values[it] } ?: true }
}
