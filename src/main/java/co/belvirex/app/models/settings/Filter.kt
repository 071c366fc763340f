package co.belvirex.app.models.settings

/**
 * One filter choice: products are matched by [tag]. Equality is by content, not by selection.
 */
data class Filter(
    val title: String = "",
    val image: String? = null,
    val tag: String = "",
    val amount: Int? = null
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it, and a copy starts
     * unselected.
     */
    var isSelected: Boolean = false
}
