/*
 * Binds a countdown block in product details. It shows or hides an optional headline, tints the
 * timer card, and observes per-unit LiveData so each unit view redraws as its value changes.
 * onItemChanged skips other block types, then sets up the headline and then the timer. Observers
 * are registered against the supplied lifecycleOwner, not the holder, so the holder keeps the
 * countdown it last observed and strips its observers before observing a new one. When hasFinished
 * emits true, the PDPStateListener is told that the countdown has finished.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.annotation.SuppressLint
import android.graphics.Typeface
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import android.view.ViewGroup
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockCountdownTimerBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.customviews.PDPCountdownUnitView
import co.belvirex.app.productdetails.utils.pokos.viewitems.CountdownTimerViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.utils.pokos.CountdownTimerData
import co.belvirex.commonandroid.extensions.strings.getAsColor
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible

/**
 * Displays a countdown timer with an optional headline.
 */
class CountdownTimerViewHolder(
    parent: ViewGroup,
    private val listener: PDPStateListener,
    private val lifecycleOwner: LifecycleOwner,
) : PDPBlockViewHolder(parent, R.layout.item_block_countdown_timer) {

    /**
     * Bound once per holder and reused across every rebind.
     */
    private val binding = ItemBlockCountdownTimerBinding.bind(itemView)

    /**
     * The countdown last observed, whose observers are removed when the holder is bound again.
     */
    private var countdownTimerData: CountdownTimerData? = null

    override fun onItemChanged(block: PDPBlockViewItem) {
        // Other block types leave the views exactly as the previous bind left them.
        if (block !is CountdownTimerViewItem) return

        setupHeadline(block)
        setupTimer(block)
    }

    private fun setupHeadline(block: CountdownTimerViewItem) {
        binding.headlineTextView.apply {
            // Both null and whitespace-only text, such as "  ", hide the headline entirely.
            if (block.headline.isNullOrBlank()) {
                gone()
            } else {
                visible()
                text = block.headline
                // Set headline font to condensed manually
                typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL)
            }
        }
    }

    private fun setupTimer(block: CountdownTimerViewItem) {
        // If the color is absent or getAsColor yields null, the card keeps its current background,
        // which on a reused holder is the last bound block's color.
        block.timerBackgroundColor?.getAsColor()?.let {
            binding.countdownTimerCardView.setCardBackgroundColor(it)
        }

        setupCountdownTimerLiveData(block)
    }

    @SuppressLint("ResourceType")
    private fun setupCountdownTimerLiveData(block: CountdownTimerViewItem) {
        // This must run before the field is reassigned, or the old countdown's unit and
        // hasFinished observers would keep updating these views and could call the listener for a
        // block no longer shown.
        countdownTimerData?.run { listOf(seconds, minutes, hours, days, hasFinished).forEach { it.removeObservers(lifecycleOwner) } }
        // If the block has no countdown, null is stored, so the next rebind has nothing to remove.
        countdownTimerData = block.countdownTimerData

        // Setup a listener for each CountDownUnit we have.
        setupUnitObserver(
            block.countdownTimerData?.seconds,
            binding.secondsView,
            co.belvirex.app.R.plurals.common_plurals_second
        )

        // Each unit pairs its LiveData with its own view and plurals resource, in the same way as
        // seconds above.
        setupUnitObserver(
            block.countdownTimerData?.minutes,
            binding.minutesView,
            co.belvirex.app.R.plurals.common_plurals_minute
        )

        setupUnitObserver(
            block.countdownTimerData?.hours,
            binding.hoursView,
            co.belvirex.app.R.plurals.common_plurals_hour
        )

        setupUnitObserver(
            block.countdownTimerData?.days,
            binding.daysView,
            co.belvirex.app.R.plurals.common_plurals_day
        )

        // We listen for when timer finishes.
        block.countdownTimerData?.hasFinished?.observe(lifecycleOwner) { hasFinished ->
            if (hasFinished) listener.onCountdownTimerFinished()
        }
    }

    /**
     * A null LiveData leaves that unit view unbound. Observers are tied to lifecycleOwner rather
     * than to this holder, so a rebind first removes those of the countdown observed before.
     */
    private fun setupUnitObserver(liveData: MutableLiveData<Long>?, pdpCountdownUnitView: PDPCountdownUnitView, res: Int) {
        // LiveData passes its latest value to a new observer once the owner is active, so the view
        // is filled at once rather than on the next tick.
        liveData?.observe(lifecycleOwner) {
            pdpCountdownUnitView.bind(
                it,
                res
            )
        }
    }
}
