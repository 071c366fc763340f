package co.belvirex.utilities.enums

/**
 * Why a search request is made: typing (auto-complete), an explicit user search, or the next page
 * of the current search.
 */
enum class SearchType {
    NEW_AUTO_COMPLETE_SEARCH,
    USER_REQUESTED_SEARCH,
    /**
     * Continues the current query; the other two start a new search.
     */
    NEXT_PAGE
}
