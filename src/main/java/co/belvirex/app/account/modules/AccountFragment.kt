/*
 * Hosts the account area and swaps its child screen by login state. Once the view exists it tells
 * the activity-scoped AccountViewModel it was created and observes its logged-in flag. Each value
 * replaces the child in containerView with MyAccountFragment or a sign-in screen built with the
 * source from the arguments, and an AccountListener host is told when the account screen is shown.
 */
package co.belvirex.app.account.modules

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.account.R
import co.belvirex.app.account.databinding.FragmentAccountBinding
import co.belvirex.app.account.modules.myAccount.MyAccountFragment
import co.belvirex.app.account.modules.userauthentication.UserAuthenticationFragment
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.utils.listeners.AccountListener
import co.belvirex.commonandroid.setupObserver
import com.belvirex.tracker.events.AccountCreateSource

class AccountFragment : BaseFragmentBinding<FragmentAccountBinding>() {
    private var listener: AccountListener? = null

    /**
     * Scoped to the host activity so child screens such as MyAccountFragment share the same
     * AccountViewModel; the cast throws if there is no AppCompatActivity host.
     */
    private val viewModel: AccountViewModel by lazy {
        ViewModelProvider(activity as AppCompatActivity).get(AccountViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.onCreated()
        setupObservers()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host does not implement AccountListener, so the commit callback
        // below does nothing.
        listener = context as? AccountListener
    }

    private fun setupObservers() {
        setupObserver(viewModel.isLoggedInLiveData to ::isLoggedInObserver)
    }

    private fun isLoggedInObserver(isLoggedIn: Boolean) {
        // Falls back to account_page when the argument is missing or is not an
        // AccountCreateSource.
        val source = arguments?.getSerializable("source") as? AccountCreateSource
            ?: AccountCreateSource.account_page

        // Logged-in users see their account, everyone else the sign-in flow
        val fragment = if (isLoggedIn) {
            MyAccountFragment()
        } else {
            UserAuthenticationFragment.newInstance(source)
        }

        childFragmentManager.beginTransaction()
            .replace(R.id.containerView, fragment)
            .runOnCommit {
                // runOnCommit runs after the replacement is applied, so the listener hears of the
                // account screen only once MyAccountFragment is in place.
                if (isLoggedIn) {
                    listener?.onShowAccount()
                }
            }
            .commit()
    }
}
