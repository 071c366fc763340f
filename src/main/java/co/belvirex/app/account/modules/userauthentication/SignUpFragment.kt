/*
 * Shows the create-account form and ties it to the AccountViewModel shared through the hosting
 * activity. E-mail and password are pushed to the view model as they are typed, while the names
 * are read only on submit. The button or the password field's done action sends all four fields
 * with the source and product from the arguments. The view model can refill e-mail and password
 * and ask for the keyboard to close.
 */
package co.belvirex.app.account.modules.userauthentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.account.databinding.FragmentSignUpBinding
import co.belvirex.app.account.modules.AccountViewModel
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.commonandroid.extensions.edittext.hideKeyboard
import co.belvirex.commonandroid.setupObserver
import com.belvirex.tracker.events.AccountCreateSource
import com.shopify.buy3.Storefront

/**
 * The create-account form: names, e-mail and password go to the activity's [AccountViewModel],
 * with the product the customer was on when asked to create an account.
 */
class SignUpFragment : BaseFragmentBinding<FragmentSignUpBinding>() {

    private var viewModel: AccountViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSignUpBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Activity-scoped, so this and any other fragment of the same activity share one
        // AccountViewModel.
        viewModel = (activity as? AppCompatActivity)?.let { ViewModelProvider(it).get(AccountViewModel::class.java) }
        // With a host that is not an AppCompatActivity, nothing is wired and the form stays inert.
        val viewModel = viewModel ?: return

        // The name fields have no watcher; the view model learns them only in signUp.
        binding.emailEditText.doAfterTextChanged { viewModel.onEmailChanged(it.toString()) }
        binding.passwordEditText.doAfterTextChanged { viewModel.onPasswordChanged(it.toString()) }
        binding.signUpButton.setOnClickListener { signUp(viewModel) }
        // Consumes only the done action; other actions fall through to the default handling.
        binding.passwordEditText.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_DONE).also { if (it) signUp(viewModel) }
        }

        setupObserver(viewModel.emailAndPasswordLiveData to ::fillFields)
        viewModel.hideKeyboardSingleEvent.observe(viewLifecycleOwner) {
            // All four fields are told to hide the keyboard, since focus may be in any of them.
            listOf(binding.firstNameEditText, binding.lastNameEditText, binding.emailEditText, binding.passwordEditText)
                .forEach { it.hideKeyboard() }
        }
    }

    private fun signUp(viewModel: AccountViewModel) {
        // Source and product are read from the arguments at each submit. Either is null when
        // absent or of another type.
        viewModel.signupClicked(
            binding.firstNameEditText.text.toString(),
            binding.lastNameEditText.text.toString(),
            binding.emailEditText.text.toString(),
            binding.passwordEditText.text.toString(),
            arguments?.getSerializable(KEY_SOURCE) as? AccountCreateSource,
            arguments?.getSerializable(KEY_PRODUCT) as? Storefront.Product
        )
    }

    /**
     * Only e-mail and password are refilled; a null part clears its field.
     */
    private fun fillFields(emailAndPassword: Pair<String?, String?>) {
        binding.emailEditText.setText(emailAndPassword.first.orEmpty())
        binding.passwordEditText.setText(emailAndPassword.second.orEmpty())
    }

    companion object {
        private const val KEY_SOURCE = "source"
        private const val KEY_PRODUCT = "product"

        /**
         * Both values go into the arguments so they survive re-creation, and the product type must
         * be Serializable to be stored this way.
         */
        fun newInstance(sourceProduct: Storefront.Product?, source: AccountCreateSource?) = SignUpFragment().apply {
            arguments = Bundle().apply {
                putSerializable(KEY_SOURCE, source)
                putSerializable(KEY_PRODUCT, sourceProduct)
            }
        }
    }
}
