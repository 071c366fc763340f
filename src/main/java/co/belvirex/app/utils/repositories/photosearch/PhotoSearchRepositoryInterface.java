package co.belvirex.app.utils.repositories.photosearch;

/**
 * Search by photo; shown only when the store has it enabled. Java, so Kotlin callers read it both
 * as isEnabled() and as the property isEnabled (both forms are called).
 */
public interface PhotoSearchRepositoryInterface {
    boolean isEnabled();
}
