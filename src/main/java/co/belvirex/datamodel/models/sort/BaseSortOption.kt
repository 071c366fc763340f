package co.belvirex.datamodel.models.sort

/**
 * A way of ordering products that a sort provider offers; [sortName] is what the user sees.
 */
abstract class BaseSortOption {
    /**
     * This may be null, so a display must handle an option that has no name.
     */
    abstract val sortName: String?
}
