package co.belvirex.app.utils.repositories.soldout

/**
 * Whether product lists and search results keep sold-out products.
 */
interface SoldOutRepositoryInterface {
    val displaySoldOutProducts: Boolean
}
