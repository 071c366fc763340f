/*
 * Shows the sign-in form and ties it to the AccountViewModel shared through the hosting activity.
 * Typing pushes each field's text to the view model, and the button or the keyboard's done action
 * submits both fields with the launch source. The view model can write the fields back or ask for
 * the keyboard to close. The source is passed in through newInstance and read from the arguments
 * when the view is created.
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
import co.belvirex.app.account.databinding.FragmentLoginBinding
import co.belvirex.app.account.modules.AccountViewModel
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.commonandroid.extensions.edittext.hideKeyboard
import co.belvirex.commonandroid.setupObserver
import com.belvirex.tracker.events.AccountCreateSource

/**
 * The sign-in form: e-mail and password go to the activity's [AccountViewModel].
 */
class LoginFragment : BaseFragmentBinding<FragmentLoginBinding>() {

    /**
     * Null until onViewCreated, and stays null when the host is not an AppCompatActivity.
     */
    private var viewModel: AccountViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so every fragment of that activity asking for AccountViewModel
        // gets this same instance.
        viewModel = (activity as? AppCompatActivity)?.let { ViewModelProvider(it).get(AccountViewModel::class.java) }
        // Without a view model no listener or observer is attached, and the form does nothing.
        val viewModel = viewModel ?: return
        // Null when the fragment was not made through newInstance or was given a null source.
        val source = arguments?.getSerializable(KEY_SOURCE) as? AccountCreateSource

        // setText in fillFields also fires these watchers, so written-back values reach the view
        // model again.
        binding.emailEditText.doAfterTextChanged { viewModel.onEmailChanged(it.toString()) }
        binding.passwordEditText.doAfterTextChanged { viewModel.onPasswordChanged(it.toString()) }
        binding.loginButton.setOnClickListener { login(viewModel, source) }
        // Returns true, consuming the action, only for done; other actions keep the default
        // handling.
        binding.passwordEditText.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_DONE).also { if (it) login(viewModel, source) }
        }

        setupObserver(viewModel.emailAndPasswordLiveData to ::fillFields)
        viewModel.hideKeyboardSingleEvent.observe(viewLifecycleOwner) {
            binding.emailEditText.hideKeyboard()
            binding.passwordEditText.hideKeyboard()
        }
    }

    private fun login(viewModel: AccountViewModel, source: AccountCreateSource?) {
        viewModel.onLoginClicked(binding.emailEditText.text.toString(), binding.passwordEditText.text.toString(), source)
    }

    /**
     * A null part clears its field.
     */
    private fun fillFields(emailAndPassword: Pair<String?, String?>) {
        binding.emailEditText.setText(emailAndPassword.first.orEmpty())
        binding.passwordEditText.setText(emailAndPassword.second.orEmpty())
    }

    companion object {
        private const val KEY_SOURCE = "source"

        /**
         * Kept in the arguments, which the fragment manager restores when it re-creates the
         * fragment.
         */
        fun newInstance(source: AccountCreateSource?) = LoginFragment().apply {
            arguments = Bundle().apply { putSerializable(KEY_SOURCE, source) }
        }
    }
}
