package co.belvirex.app.utils.repositories.photosearch

/**
 * Search by photo; shown only when the store has it enabled.
 */
interface PhotoSearchRepositoryInterface {
    val isEnabled: Boolean
}
