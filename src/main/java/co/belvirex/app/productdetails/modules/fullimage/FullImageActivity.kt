/*
 * Shows one image over the whole modal screen: the modal toolbar is set up with its title hidden,
 * then the image view loads the URL from the "url" extra through the large-image extension, with
 * this activity passed as the load's owner.
 */
package co.belvirex.app.productdetails.modules.fullimage

import android.os.Bundle
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.productdetails.databinding.ActivityFullImageBinding
import co.belvirex.app.utils.extensions.setUrlWithOwnerForLargeImage
import co.belvirex.commonandroid.hideToolbarTitle

/** A picture (a link block's image) over the whole screen, without a shared-element transition. */
class FullImageActivity : BaseModalActivity() {

    private lateinit var binding: ActivityFullImageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFullImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupModalToolbar(binding.toolbar)
        hideToolbarTitle()
        binding.image.setUrlWithOwnerForLargeImage(this, intent.getStringExtra("url"))
    }
}
