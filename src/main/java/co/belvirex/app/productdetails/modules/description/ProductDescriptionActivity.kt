/*
 * Shows a title and an HTML description, both passed as extras, on a modal screen. The HTML is
 * parsed with flag 0, the legacy mode, and its links are made tappable.
 */
package co.belvirex.app.productdetails.modules.description

import android.os.Bundle
import android.text.method.LinkMovementMethod
import androidx.core.text.HtmlCompat
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.productdetails.databinding.ActivityProductDescriptionBinding

/** The product description (HTML, links tappable) as a modal screen titled with the block's title. */
class ProductDescriptionActivity : BaseModalActivity() {

    private lateinit var binding: ActivityProductDescriptionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductDescriptionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupModalToolbar(binding.toolbar)
        title = intent.getStringExtra("title")
        // A missing description extra becomes an empty string, so the text is blank rather than
        // the call failing on null.
        binding.descriptionText.text = HtmlCompat.fromHtml(intent.getStringExtra("productDescription").orEmpty(), 0)
        // Without LinkMovementMethod the parsed links would show but not respond to taps.
        binding.descriptionText.movementMethod = LinkMovementMethod.getInstance()
    }
}
