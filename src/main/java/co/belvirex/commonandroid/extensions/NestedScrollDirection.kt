package co.belvirex.commonandroid.extensions

/** Which way a NestedScrollView moved: toward its top or its bottom. */
enum class NestedScrollDirection { TOP, BOTTOM }
