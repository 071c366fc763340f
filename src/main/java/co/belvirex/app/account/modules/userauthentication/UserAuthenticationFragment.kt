/*
 * Hosts either a login or a sign-up screen as a child fragment and switches between them as the
 * activity-scoped AccountViewModel directs. On view creation it gets the view model, hands it the
 * sign-up flag from the arguments, routes the swap and forgot-password clicks to it, and then
 * observes its streams. Those streams drive which child is shown, the loading state, the error and
 * forgot-password dialogs, the logo and the swap bar. If the host activity implements
 * AccountListener, it is told after each child swap commits.
 */
package co.belvirex.app.account.modules.userauthentication

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.account.R
import co.belvirex.app.account.databinding.FragmentUserAuthenticationBinding
import co.belvirex.app.account.modules.AccountViewModel
import co.belvirex.app.account.utils.poko.AuthenticationDialogData
import co.belvirex.app.account.utils.poko.ForgotPasswordDialogData
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.listeners.AccountListener
import co.belvirex.commonandroid.extensions.edittext.hideKeyboard
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.isVisible
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonui.databinding.DialogInputBinding
import co.belvirex.commonui.extensions.activity.hideKeyboard
import com.shopify.buy3.Storefront.Product
import com.belvirex.tracker.events.AccountCreateSource
import co.belvirex.app.R as AppR

class UserAuthenticationFragment : BaseFragmentBinding<FragmentUserAuthenticationBinding>() {

    /**
     * Stays null when baseActivity is not an AppCompatActivity; every use is null-safe, so then no
     * observers or click actions take effect.
     */
    private var viewModel: AccountViewModel? = null
    /**
     * Kept so onPause can hide the keyboard of the forgot-password dialog's input field; it is
     * cleared in onDestroyView.
     */
    private var inputDialogBinding: DialogInputBinding? = null
    private var listener: AccountListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentUserAuthenticationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity rather than this fragment, so the instance survives this
        // fragment's view being recreated.
        viewModel =
            (baseActivity as? AppCompatActivity)?.run { ViewModelProvider(this).get(AccountViewModel::class.java) }
        // Arguments reach the view model before any observer is attached, and the listeners are
        // set before the observers start driving the UI.
        processArguments()
        setupListeners()
        setupObservers()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the activity does not implement AccountListener; the show-login and
        // show-sign-up callbacks are then skipped.
        listener = context as? AccountListener
    }

    override fun onDestroyView() {
        baseActivity?.hideKeyboard()
        // Drops the dialog binding so it is not held past this fragment's view.
        inputDialogBinding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        dismissDialogKeyboard()
    }

    /**
     * Function to process arguments sent into the fragment
     */
    private fun processArguments() {
        // When newInstance got isSignUp = null the key is absent and Bundle.getBoolean yields
        // false, so null reaches the view model only if arguments itself is missing.
        viewModel?.onUserAuthenticationCreated(arguments?.getBoolean(KEY_IS_SIGN_UP))
    }

    /**
     * Function to embed login or sign up fragment based on user
     * selection or login state
     *
     * @param isSignUp true if we need to load/show the sign up fragment
     */
    @VisibleForTesting
    internal fun setupFragments(isSignUp: Boolean) {
        // The source is read in both branches, but the product is passed on only to the sign-up
        // screen.
        val fragment = if (isSignUp) {
            val sourceProduct: Product? =
                arguments?.getSerializable(KEY_PRODUCT) as? Product
            val source: AccountCreateSource? =
                arguments?.getSerializable(KEY_SOURCE) as? AccountCreateSource
            SignUpFragment.newInstance(sourceProduct, source)
        } else {
            val source: AccountCreateSource? =
                arguments?.getSerializable(KEY_SOURCE) as? AccountCreateSource
            LoginFragment.newInstance(source)
        }
        // replace removes whichever child was in containerView, so only one screen is shown at a
        // time. runOnCommit notifies the listener once the transaction has actually executed,
        // whereas the texts below are updated right away, before the asynchronous commit runs.
        childFragmentManager.beginTransaction()
            .replace(R.id.containerView, fragment)
            .runOnCommit {
                if (isSignUp) {
                    listener?.onShowSignUp()
                } else {
                    listener?.onShowLogin()
                }
            }
            .commit()
        setupCurrentFragmentTexts(isSignUp)
    }

    /**
     * Function to update the text of buttons based on the
     * current fragment
     *
     * @param isSignUp true if we need to load/show the sign up fragment related
     * text/buttons
     */
    private fun setupCurrentFragmentTexts(isSignUp: Boolean) {
        // Sign-up mode offers the switch to sign-in and hides the change-password link; login mode
        // offers account creation and shows the link again.
        if (isSignUp) {
            binding.fragmentSwapHintTextView.text = getString(AppR.string.account_existing)
            binding.fragmentSwapActionTextView.text =
                getFormattedText(AppR.string.common_underlined_sign_in)
            binding.textViewChangePassword.gone()
        } else {
            binding.fragmentSwapHintTextView.text = getString(AppR.string.account_does_not_exist)
            binding.fragmentSwapActionTextView.text =
                getFormattedText(AppR.string.account_create_account_underlined)
            binding.textViewChangePassword.visible()
        }
    }

    /**
     * Function used to retrieve formatted text as per string resource id
     */
    private fun getFormattedText(@StringRes resourceString: Int) =
        HtmlCompat.fromHtml(getString(resourceString), HtmlCompat.FROM_HTML_MODE_LEGACY)

    /**
     * Function to setup observers and bind proper views
     */
    private fun setupObservers() = viewModel?.run {
        // Each pair links a stream to the handler that receives its values; errors and the
        // email-sent event share errorHandler, so both appear as alert dialogs.
        this@UserAuthenticationFragment.setupObserver(loadingLiveData to ::showLoadingDialog)
        this@UserAuthenticationFragment.setupObserver(isSignUpLiveData to ::setupFragments)
        this@UserAuthenticationFragment.setupObserver(errorLiveData to ::errorHandler)
        this@UserAuthenticationFragment.setupObserver(appLogoLiveData to ::setupAppLogo)
        this@UserAuthenticationFragment.setupObserver(emailSentDialogLiveEvent to ::errorHandler)
        // The bound setter of swapGroup's isVisible property is the handler, so each emitted
        // Boolean shows or hides the swap group directly.
        this@UserAuthenticationFragment.setupObserver(
            showSwapActionViewLiveEvent to (binding.swapGroup::isVisible)::set
        )
        this@UserAuthenticationFragment.setupObserver(showForgotPasswordSingleEvent to ::showForgotPasswordDialog)
    }

    /**
     * Function to setup listeners and bind views to certain actions
     */
    private fun setupListeners() {
        binding.fragmentSwapActionTextView.setOnClickListener { viewModel?.onSwapClicked() }
        binding.textViewChangePassword.setOnClickListener { viewModel?.onForgotPasswordClicked() }
    }

    /**
     * Function to show forgot password dialog
     */
    @VisibleForTesting
    internal fun showForgotPasswordDialog(dialogData: ForgotPasswordDialogData) {
        // No dialog is shown without an activity; a new dialog's binding replaces any earlier one,
        // so only the latest input field is tracked for keyboard dismissal.
        baseActivity?.let { activity ->
            inputDialogBinding = DialogHelper.inputDialog(
                activity,
                dialogData.message,
                dialogData.positiveMessage,
                dialogData.backgroundUrl,
                dialogData.placeholderDrawable,
                dialogData.placeholderText,
                dialogData.hasCenteredText,
                positiveAction = { dialogData.positiveAction(it) }
            )
        }
    }

    /**
     * Function to handle error observer
     *
     * @param dialogData data which needs to be handled
     */
    @VisibleForTesting
    internal fun errorHandler(dialogData: AuthenticationDialogData) {
        // GeneralDialogData carries a string resource id that is resolved here, while
        // ApiErrorDialogData already holds text; any other subtype is ignored.
        if (dialogData is AuthenticationDialogData.GeneralDialogData) {
            showErrorDialog(dialogData.title, getString(dialogData.message))
        } else if (dialogData is AuthenticationDialogData.ApiErrorDialogData) {
            showErrorDialog(dialogData.title, dialogData.message)
        }
    }

    /**
     * Function to show general error dialog
     */
    private fun showErrorDialog(@StringRes title: Int, message: String?) {
        // The activity is used as the dialog context, so nothing is shown once the fragment has no
        // activity.
        baseActivity?.apply {
            DialogHelper.showAlertDialog(
                context = this,
                title = getString(title),
                message = message
            )
        }
    }

    /**
     * Function used to show/hide loading progress bar depending on the
     * loading state variable
     */
    @VisibleForTesting
    internal fun showLoadingDialog(show: Boolean) {
        if (show) {
            binding.progressBar.visible()
            // FLAG_NOT_TOUCHABLE makes the whole window ignore touches while loading, which blocks
            // repeated submissions; the flag is cleared when loading ends.
            baseActivity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            binding.progressBar.gone()
            baseActivity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * Function to setup app logo for this fragment
     */
    @VisibleForTesting
    internal fun setupAppLogo(logoUrl: String?) {
        // This fragment is passed as the owner, and the last argument is null.
        binding.logoImageView.setUrlWithOwner(this, logoUrl, null)
    }

    /**
     * Dismiss  Dialog keyboard if open
     */
    private fun dismissDialogKeyboard() {
        inputDialogBinding?.run {
            // The keyboard is hidden only when the dialog's input field holds focus, so a keyboard
            // opened for another view is left alone.
            if (input.hasFocus()) {
                input.hideKeyboard()
            }
        }
    }

    /**
     * Companion to create instance of this fragment
     */
    companion object {
        private const val KEY_SOURCE = "source"
        private const val KEY_PRODUCT = "product"
        private const val KEY_IS_SIGN_UP = "isSignUp"

        /**
         * The source is always stored, even when null, and the product defaults to null; isSignUp
         * is stored only when given, so processArguments then reads false for it.
         */
        fun newInstance(source: AccountCreateSource?, sourceProduct: Product? = null, isSignUp: Boolean? = null) =
            UserAuthenticationFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_SOURCE, source)
                    putSerializable(KEY_PRODUCT, sourceProduct)
                    if (isSignUp != null) putBoolean(KEY_IS_SIGN_UP, isSignUp)
                }
            }
    }
}
