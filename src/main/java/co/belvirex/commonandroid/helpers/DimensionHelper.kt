package co.belvirex.commonandroid.helpers

import android.content.Context
import android.util.TypedValue

object DimensionHelper {
    fun convertDpToPixel(dp: Float, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
