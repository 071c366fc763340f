/*
 * Lists the account menu options in a RecyclerView, one TextView row per option showing its title
 * string. setAccountMenuOptions swaps in the whole list and redraws every row. A tap on a row
 * reports that row's option to the listener.
 */
package co.belvirex.app.account.utils.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.account.R
import co.belvirex.app.account.utils.enums.AccountMenuOption
import co.belvirex.app.account.utils.listeners.AccountMenuListener

/**
 * The my-account menu: one row per option, showing its title; a tap goes to [listener].
 */
class AccountMenuAdapter(private val listener: AccountMenuListener) : RecyclerView.Adapter<AccountMenuAdapter.ViewHolder>() {
    private var options: List<AccountMenuOption> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun setAccountMenuOptions(accountMenuOptions: List<AccountMenuOption>) {
        options = accountMenuOptions
        // The list is replaced, not diffed, so every row rebinds.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = options.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_account_menu, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = options[position]
        holder.titleView.setText(option.title)
        // Set on each bind so that a recycled row reports the option it now shows.
        holder.titleView.setOnClickListener { listener.onAccountMenuOptionClicked(option) }
    }

    class ViewHolder(val titleView: TextView) : RecyclerView.ViewHolder(titleView)
}
