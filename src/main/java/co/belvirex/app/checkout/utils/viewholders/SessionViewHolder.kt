/*
 * Inflates the session row and wires its two buttons once, in init. Each bind shows either the
 * signed-in email as text, or the email field with the continue and sign-in buttons. Continue
 * reports the field's text to the SessionListener.
 */
package co.belvirex.app.checkout.utils.viewholders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.databinding.ItemCheckoutSessionBinding
import co.belvirex.app.checkout.utils.listeners.SessionListener
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setVisible

/** A signed-in buyer's email; otherwise an email field and the sign-in. */
internal class SessionViewHolder(
    parent: ViewGroup,
    listener: SessionListener,
    view: View = parent.inflate(R.layout.item_checkout_session, false)
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemCheckoutSessionBinding.bind(view)

    init {
        binding.continueButton.setOnClickListener {
            // Trims the field's text and calls emailEntered only when something is left, so an
            // empty or all-space field does nothing.
            binding.emailInput.text.toString().trim().takeIf { it.isNotEmpty() }?.let(listener::emailEntered)
        }
        binding.signInButton.setOnClickListener { listener.signInClicked() }
    }

    fun bind(session: CheckoutItem.Session) = with(binding) {
        sessionEmail.text = session.email
        sessionEmail.setVisible(session.isSignedIn)
        emailInput.setVisible(!session.isSignedIn)
        continueButton.setVisible(!session.isSignedIn)
        signInButton.setVisible(!session.isSignedIn)
        // Prefills the field with the session's email only while the field is empty, so a rebind
        // never overwrites what the buyer has typed.
        if (!session.isSignedIn && emailInput.text.isNullOrEmpty()) emailInput.setText(session.email)
    }
}
