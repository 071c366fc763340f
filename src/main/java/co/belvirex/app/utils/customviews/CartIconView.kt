package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import co.belvirex.app.utils.drawables.CartIconDrawableHelper

/**
 * The cart icon of a toolbar: the merchant's cart icon with a badge of the cart's product count
 * (no badge while the cart is empty).
 */
class CartIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val cartIconDrawableHelper = CartIconDrawableHelper()

    init {
        // Builds the empty-cart icon at once, so the view has an image before any count arrives.
        updateProductsCount(0)
    }

    fun updateProductsCount(count: Int) {
        setImageDrawable(cartIconDrawableHelper.build(context, count))
        // The count alone is the accessibility description, so a screen reader hears only the
        // number.
        contentDescription = count.toString()
    }
}
