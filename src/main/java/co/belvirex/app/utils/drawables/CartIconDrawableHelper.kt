/*
 * Builds the cart icon as a layered drawable from a layer-list resource. The icon layer is swapped
 * for the configured or default bag icon, the padding layer is optionally dropped, and the count
 * layer becomes an oval badge with centred text. animateAddProduct rebuilds the drawable on every
 * animation frame. Each frame grows the layer at index 1 from its resource size and insets toward
 * the button's width with zero insets, then back. The padded icon is restored at the end.
 */
package co.belvirex.app.utils.drawables

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import androidx.annotation.ColorInt
import androidx.core.animation.doOnEnd
import androidx.core.content.ContextCompat
import co.belvirex.app.R
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.extensions.getCartIcon
import co.belvirex.commonandroid.setColor
import co.belvirex.commonandroid.extensions.strings.getAsColor
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlin.math.min

class CartIconDrawableHelper(
    val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration
) {

    fun build(
        context: Context,
        productCount: Int,
        productCountTop: Int = -1,
        productCountLeft: Int = -1,
        productCountSize: Int = -1,
        showPadding: Boolean = false
    ): LayerDrawable {
        // mutate() keeps the layer changes below from touching other drawables loaded from the
        // same resource; the resource must resolve to a layer list or the cast throws.
        val defaultDrawable =
            ContextCompat.getDrawable(context, R.drawable.cart_icon_layer)
                ?.mutate() as LayerDrawable
        val selectedIcon = ContextCompat.getDrawable(
            context,
            belvirexConfiguration.app?.getCartIcon() ?: R.drawable.menu_icon_bag
        )
        // The icon is tinted only when a merchant theme icon colour is configured.
        belvirexConfiguration.merchantThemeIcon?.let { iconHexCode ->
            selectedIcon?.setColor(iconHexCode)
        }
        defaultDrawable.setDrawableByLayerId(R.id.cartIconLayerItem, selectedIcon)

        // Without padding the sizing layer is removed, so the icon fills the drawable.
        if (!showPadding) {
            defaultDrawable.setDrawableByLayerId(R.id.cartSizing, null)
        }

        // A count of zero or less gets a transparent badge rather than a "0".
        if (productCount > 0) {
            val backgroundColor = belvirexConfiguration.merchantThemeAccent?.getAsColor() ?: Color.BLACK
            val textDrawable = TextDrawable(backgroundColor, productCount.toString())

            // The -1 defaults mean "keep the resource value"; zero is a valid override.
            if (productCountSize >= 0) {
                defaultDrawable.setLayerSize(1, productCountSize, productCountSize)
            }

            if (productCountLeft >= 0) {
                defaultDrawable.setLayerInsetLeft(1, productCountLeft)
            }
            if (productCountTop >= 0) {
                defaultDrawable.setLayerInsetTop(1, productCountTop)
            }
            defaultDrawable.setDrawableByLayerId(R.id.cartProductCount, textDrawable)
        } else {
            defaultDrawable.setDrawableByLayerId(R.id.cartProductCount, ColorDrawable(Color.TRANSPARENT))
        }

        return defaultDrawable
    }

    /**
     * Plays a two-way bounce on the button's badge, then leaves the padded icon in place.
     */
    fun animateAddProduct(
        context: Context,
        floatingActionButton: FloatingActionButton,
        productCount: Int
    ) {
        val paddedDrawable = build(context, productCount, showPadding = true)

        //Containing view...
        val finalSizing = floatingActionButton.width

        //Product count layer...
        val initialSize = paddedDrawable.getLayerHeight(1)
        val initialLeftInset = paddedDrawable.getLayerInsetLeft(1)
        val initialTopInset = paddedDrawable.getLayerInsetTop(1)

        // Counts 0 to 100 over one second, then reverses once, so the badge ends back at its
        // starting size after two seconds.
        val valueAnimator = ValueAnimator.ofInt(0, 100).apply {
            repeatCount = 1
            repeatMode = ValueAnimator.REVERSE
            duration = 1000
            interpolator = DecelerateInterpolator()
            addUpdateListener { animator ->
                val animatedValue = animator.animatedValue as Int
                // For example, with size 24, button width 56 and value 50, the result is 24 + 32 *
                // 50 / 100 = 40. If the button is not laid out, its width is 0 and the badge
                // shrinks instead.
                val currentSize =
                    computeValueFromPercent(initialSize, finalSizing, animatedValue)
                val currentLeftInset =
                    computeValueFromPercent(initialLeftInset, 0, animatedValue)
                val currentTopInset =
                    computeValueFromPercent(initialTopInset, 0, animatedValue)

                floatingActionButton.setImageDrawable(
                    build(
                        context,
                        productCount,
                        currentTopInset,
                        currentLeftInset,
                        currentSize,
                        true
                    )
                )
            }
        }

        // Restore the padded icon once the bounce has finished
        valueAnimator.doOnEnd {
            floatingActionButton.setImageDrawable(paddedDrawable)
        }

        valueAnimator.start()
    }

    private fun computeValueFromPercent(initialValue: Int, finalValue: Int, percentage: Int): Int {
        // Multiplying before dividing keeps precision until the end, and Int division truncates
        // toward zero. For example, 10 toward 0 at 33 percent gives 10 + (-330 / 100) = 7.
        return initialValue + (finalValue - initialValue) * percentage / 100
    }

    /**
     * Helper class to draw text inside of the drawable
     */
    private class TextDrawable(
        val color: Int,
        val text: String,
        @ColorInt val textColor: Int = Color.WHITE,
    ) : ShapeDrawable(OvalShape()) {

        private val textPaint = Paint()
        private val font: Typeface

        init {
            // The typeface is looked up by family name.
            font = Typeface.create("family_oswald", Typeface.NORMAL)
            paint.color = color
            textPaint.color = textColor
            textPaint.isAntiAlias = true
            textPaint.style = Paint.Style.FILL
            textPaint.typeface = font
            textPaint.textAlign = Paint.Align.CENTER
        }

        /**
         * super.draw fills the oval in the badge colour, then the text is drawn centred on it.
         */
        override fun draw(canvas: Canvas) {
            super.draw(canvas)
            val bounds = bounds
            // Saving and restoring the canvas keeps the translate from affecting later drawing.
            val count = canvas.save()
            canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
            val width = bounds.width()
            val height = bounds.height()
            // Text is half the smaller side, so 40 by 30 bounds give size 15.
            val fontSize = min(width, height) / 2
            textPaint.textSize = fontSize.toFloat()
            // Subtracting half of descent plus ascent (ascent is negative) moves the baseline so
            // the glyphs sit vertically centred.
            canvas.drawText(
                text,
                (width / 2).toFloat(),
                height / 2 - (textPaint.descent() + textPaint.ascent()) / 2,
                textPaint
            )
            canvas.restoreToCount(count)
        }
    }
}
