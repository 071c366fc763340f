/*
 * Collects a review for the product in the "product" extra and hands it to WriteReviewViewModel on
 * each submit tap. The text fields are trimmed and the rating is cut to whole stars before the
 * view model validates them. While the view model reports loading, the submit button is disabled.
 * An error event shows a snackbar, and the sent event shows a toast and closes the screen.
 */
package co.belvirex.app.productdetails.modules.reviews

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.R
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.productdetails.databinding.ActivityWriteReviewBinding
import co.belvirex.app.utils.dataSources.reviews.NewReview
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonui.extensions.activity.showErrorSnackbar
import co.belvirex.commonui.pokos.BelvirexError
import com.shopify.buy3.Storefront
import android.widget.Toast

/**
 * Writes a review of a product (AddressableActivities.WRITE_REVIEW_ACTIVITY, extras "product" and
 * "product_review", the stars already chosen); closes once the provider took it.
 */
class WriteReviewActivity : BaseModalActivity() {

    private lateinit var binding: ActivityWriteReviewBinding
    private val viewModel by lazy { ViewModelProvider(this)[WriteReviewViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWriteReviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupModalToolbar(binding.toolbar)
        setTitle(R.string.product_details_write_review)
        // Without a product extra the screen closes before any view is filled or observed.
        val product = intent.getSerializableExtra("product") as? Storefront.Product ?: return finish()
        binding.productTitleTextView.text = product.title
        // The passed-in rating is applied only on first creation, not after the activity is
        // recreated.
        if (savedInstanceState == null) binding.ratingBar.rating = intent.getFloatExtra("product_review", 0f)
        binding.submitButton.setSafeOnClickListener {
            viewModel.send(
                product, NewReview(
                    score = binding.ratingBar.rating.toInt(),
                    title = binding.titleEditText.text.toString().trim(),
                    content = binding.contentEditText.text.toString().trim(),
                    name = binding.nameEditText.text.toString().trim(),
                    email = binding.emailEditText.text.toString().trim()
                )
            )
        }
        // Disabling the button while loading keeps a second tap from sending the same review
        // again.
        setupObserver(viewModel.loadingLiveData to { binding.submitButton.isEnabled = !it })
        setupObserver(viewModel.errorLiveEvent to { showErrorSnackbar(BelvirexError(it)) })
        // A Unit event carries null, which setupObserver drops: observed directly.
        viewModel.reviewSentLiveEvent.observe(this) {
            Toast.makeText(this, R.string.product_details_review_sent, Toast.LENGTH_SHORT).show()
            finish()
        }
    }
}
