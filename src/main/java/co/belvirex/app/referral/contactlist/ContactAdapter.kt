/*
 * Shows contacts as check boxes and remembers which are checked when rows are rebound or the list
 * is replaced. setContacts swaps the rows and prunes the checks, onBindViewHolder reads and writes
 * the shared selected set through each box's listener, and selectedContacts reads that set back
 * against the current list.
 */
package co.belvirex.app.referral.contactlist

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.referral.R
import co.belvirex.app.referral.models.ReferralContact

/**
 * One checkable row per contact (name and e-mail); [selectedContacts] are the checked ones, in
 * list order.
 */
class ContactAdapter : RecyclerView.Adapter<ContactAdapter.ViewHolder>() {
    private var contacts: List<ReferralContact> = emptyList()
    /**
     * Membership uses data-class equality on name and e-mail, so a reloaded list keeps the checks
     * on contacts that are equal to the old ones.
     */
    private val selected = mutableSetOf<ReferralContact>()

    val selectedContacts: List<ReferralContact>
        get() = contacts.filter { it in selected }

    @SuppressLint("NotifyDataSetChanged")
    fun setContacts(contacts: List<ReferralContact>) {
        this.contacts = contacts
        // Drops checks on contacts missing from the new list; e.g. selected {A, B} with new list
        // [B, C] leaves {B}, so selectedContacts never returns a contact that is not shown.
        selected.retainAll(contacts.toSet())
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = contacts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_contact, parent, false) as CheckBox)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contact = contacts[position]
        // Cleared before isChecked is set, so that the listener left on a recycled box from its
        // previous row does not add or remove that row's contact.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.text = holder.checkBox.context.getString(co.belvirex.app.R.string.referral_contact_row, contact.name, contact.email)
        holder.checkBox.isChecked = contact in selected
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) selected += contact else selected -= contact
        }
    }

    class ViewHolder(val checkBox: CheckBox) : RecyclerView.ViewHolder(checkBox)
}
