package co.belvirex.app.search.modules.productsList

/**
 * Scroll distance in pixels used as the threshold for scroll-driven reactions in the products
 * list.
 */
const val SCROLL_DELTA = 40
