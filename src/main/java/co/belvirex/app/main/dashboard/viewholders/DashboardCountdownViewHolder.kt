/*
 * Shows a countdown block as a title plus four numbers (days, hours, minutes, seconds), each with
 * a plural unit label fed by LiveData in CountdownTimerData. The holder is its own LifecycleOwner,
 * and its registry controls whether those observers receive values. attach moves the registry to
 * STARTED and re-observes the held data. detach moves it to DESTROYED, which drops the observers.
 * updateView removes the observers on the previous data before observing the new data, so only one
 * data set writes the labels.
 */
package co.belvirex.app.main.dashboard.viewholders

import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer

import co.belvirex.app.main.R
import co.belvirex.app.main.dashboard.DashboardBlock
import co.belvirex.app.main.databinding.ItemDashboardCountdownTimerBinding
import co.belvirex.app.utils.pokos.CountdownTimerData
import co.belvirex.commonui.listeners.AttachedToWindowListener

class DashboardCountdownViewHolder(parent: ViewGroup) : DashboardBlockViewHolder(parent,
        R.layout.item_dashboard_countdown_timer), LifecycleOwner, AttachedToWindowListener {

    private val binding = ItemDashboardCountdownTimerBinding.bind(itemView)
    private val resources: Resources = itemView.context.resources;

    // Lifecycle handling
    override fun getLifecycle(): Lifecycle
        = lifecycleRegistry
    /**
     * Observers registered while the registry is still INITIALIZED or CREATED stay inactive until
     * attach raises it to STARTED.
     */
    private var lifecycleRegistry = LifecycleRegistry(this)

    // Countdown data
    private var countdownTimerData: CountdownTimerData? = null

    // Lifecycle states
    override fun attach() {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        // On reaching STARTED, active observers receive the latest value each LiveData holds.
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        // Restore your ViewModels'observers here
        updateView(countdownTimerData)
    }


    override fun detach() {
        // Once the owner is DESTROYED, LiveData removes every observer tied to it, so a detached
        // row stops updating its labels.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    override fun onBlockChange(block: DashboardBlock) {
        if (block !is DashboardBlock.CountdownTimerBlock) return

        binding.textViewTitle.text = block.title

        // The title is set at once, while the numbers appear only when the lifecycle is STARTED.
        updateView(block.countdownTimerData)
    }

    private fun getFormattedTime(time: Long?) : String{
      // The value is passed to a format string taken from resources, so the pattern decides how
      // the number looks.
      return String.format(itemView.context.getString(co.belvirex.app.R.string.common_countdown_timer_number_format), time)
    }

    @SuppressLint("SetTextI18n")
    private fun updateView(data: CountdownTimerData?) {
        // The row's observers on the data shown so far are removed first, so only the new data
        // writes the labels.
        countdownTimerData?.run {
            listOf(seconds, minutes, hours, days).forEach { it.removeObservers(this@DashboardCountdownViewHolder) }
        }
        // With null data, no observers are added and the labels keep their previous text.
        countdownTimerData = data

        countdownTimerData?.seconds?.observe(this, Observer { seconds ->
            binding.secondsNumberTextView.text = getFormattedTime(seconds)
            // toInt picks the plural form; in English, 1 selects the singular and 5 the plural.
            binding.secondTextView.text = resources.getQuantityString(
                    co.belvirex.app.R.plurals.common_plurals_second, seconds.toInt())
        })

        countdownTimerData?.minutes?.observe(this, Observer { minutes ->
            binding.minutesNumberTextView.text = getFormattedTime(minutes)
            binding.minuteTextView.text = resources.getQuantityString(
                    co.belvirex.app.R.plurals.common_plurals_minute, minutes.toInt())
        })

        countdownTimerData?.hours?.observe(this, Observer { hours ->
            binding.hoursNumberTextView.text = getFormattedTime(hours)
            binding.hourTextView.text = resources.getQuantityString(
                    co.belvirex.app.R.plurals.common_plurals_hour, hours.toInt())
        })

        countdownTimerData?.days?.observe(this, Observer { days ->
            binding.daysNumberTextView.text = getFormattedTime(days)
            binding.dayTextView.text = resources.getQuantityString(
                    co.belvirex.app.R.plurals.common_plurals_day, days.toInt())
        })
    }
}
