/*
 * Frame layout showing one label whose initial text comes from the text attribute of the
 * button_attributes styleable in XML, and which can be read or replaced later through the text
 * property.
 */
package co.belvirex.commonui.customsviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import co.belvirex.commonui.R
import co.belvirex.commonui.databinding.ViewSubscriptionBinding

class SubscriptionView @JvmOverloads constructor(
        context:Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) :FrameLayout(context, attrs, defStyleAttr){

    private val binding = ViewSubscriptionBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        attrs?.apply {
            // The typed array is recycled once the text is read, and a missing attribute yields
            // null text.
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.button_attributes, 0, 0)
            binding.label.text = typedArray.getString(R.styleable.button_attributes_text)
            typedArray.recycle()
        }
    }

    var text: String
        get() = binding.label.text.toString()
        set(value) {
            binding.label.text = value
        }

}
