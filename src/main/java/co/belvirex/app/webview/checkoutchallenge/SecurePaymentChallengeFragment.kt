/*
 * Shows a secure payment challenge page in the shared web view fragment, built from a single url
 * argument. Once its view exists, it observes the challenge view model. When the challenge is
 * reported finished, it sets RESULT_OK on the host activity and finishes it.
 */
package co.belvirex.app.webview.checkoutchallenge

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.webview.WebViewFragment
import co.belvirex.commonandroid.extensions.view.visible

class SecurePaymentChallengeFragment : WebViewFragment() {

    // region Properties
    private val viewModel by lazy {
        // Created lazily on first access and scoped to this fragment instance.
        ViewModelProvider(this)[SecurePaymentChallengeViewModel::class.java]
    }
    // endregion

    // region Lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so the observer is removed when the fragment's view is
        // destroyed.
        viewModel.challengeFinishedLiveData.observe(viewLifecycleOwner) {
            (activity as? BaseActivity)?.run {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
    // endregion

    // region Override functions
    override fun onPageStarted(url: String?) {
        // Only shows the progress indicator; the base onPageStarted is not called.
        binding.progressIndicator.visible()
    }
    // endregion

    // region Companion
    companion object {
        fun newInstance(url: String): SecurePaymentChallengeFragment =
            SecurePaymentChallengeFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                }
            }
    }
    // endregion
}
