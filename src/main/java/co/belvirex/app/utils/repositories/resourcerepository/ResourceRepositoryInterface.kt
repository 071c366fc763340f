/*
 * Declares lookups of strings, quantity strings and colours by resource id, so that callers need
 * no Context of their own. The top-level function supplies the application context that these
 * lookups resolve against.
 */
package co.belvirex.app.utils.repositories.resourcerepository

import android.content.Context
import android.content.res.Resources
import androidx.annotation.ColorRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import co.belvirex.app.utils.helpers.ApplicationContextHelper

/**
 * Colour lookups take an optional theme, which defaults to null.
 */
interface ResourceRepositoryInterface {
    fun getString(@StringRes resId: Int, vararg arguments: Any): String
    fun getQuantityString(@PluralsRes resId: Int, quantity: Int, vararg arguments: Any): String
    fun getColorInt(@ColorRes resId: Int, theme: Resources.Theme? = null): Int
}

/**
 * The application's context, which ResourceRepository resolves every resource against.
 */
fun ResourceRepositoryApplicationContext(): Context = ApplicationContextHelper.context
