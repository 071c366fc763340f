package co.belvirex.app.productdetails.utils.enums

/** A plain option of the product, or one whose values open sister (coloured) products. */
enum class ProductOptionType {
    STANDARD,
    /**
     * Its values are whole products, with the shown product listed first.
     */
    COLORED_PRODUCT,
}
