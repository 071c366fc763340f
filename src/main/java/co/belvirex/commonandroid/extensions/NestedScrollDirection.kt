package co.belvirex.commonandroid.extensions

/** Which way a scroll view moved. */
enum class NestedScrollDirection {
    TOP,
    BOTTOM
}
