/*
 * Resolves string, plural and color resources through one application context that is created
 * lazily on first use. It is a singleton behind ResourceRepositoryInterface, so callers need no
 * Context of their own.
 */
package co.belvirex.app.utils.repositories.resourcerepository

import android.content.Context
import android.content.res.Resources

import androidx.annotation.ColorRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat

object ResourceRepository : ResourceRepositoryInterface {
    private val applicationContext: Context by lazy {
        ResourceRepositoryApplicationContext()
    }

    /**
     * The formatting overload runs only when arguments are given, so a resource fetched without
     * arguments comes back unformatted and any literal percent sign stays as written.
     */
    override fun getString(@StringRes resId: Int, vararg arguments: Any): String {
        return if (arguments.isNotEmpty()) {
            applicationContext.getString(resId, *arguments)
        } else {
            applicationContext.getString(resId)
        }
    }

    override fun getQuantityString(@PluralsRes resId: Int, quantity: Int, vararg arguments: Any): String {
        return if (arguments.isNotEmpty()) {
            applicationContext.resources.getQuantityString(resId, quantity, *arguments)
        } else {
            applicationContext.resources.getQuantityString(resId, quantity)
        }
    }

    override fun getColorInt(@ColorRes resId: Int, theme: Resources.Theme?): Int {
        return ResourcesCompat.getColor(applicationContext.resources, resId, theme)
    }
}
