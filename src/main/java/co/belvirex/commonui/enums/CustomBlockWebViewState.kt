package co.belvirex.commonui.enums

/**
 * Loading steps of a custom web block: page, then its variables, then loaded or failed.
 */
enum class CustomBlockWebViewState {
    /**
     * The state before the page or its variables start loading.
     */
    INITIAL,
    LOADING_URL,
    LOADING_VARIABLES,
    LOAD_SUCCESS,
    LOAD_ERROR
}
