/*
 * Describes a countdown timer block whose headline, background colour and timer data may each be
 * null.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.app.utils.pokos.CountdownTimerData

/**
 * Passes COUNTDOWN_TIMER's value to the PDPBlockViewItem constructor.
 */
data class CountdownTimerViewItem(
    val headline: String?,
    val timerBackgroundColor: String?,
    val countdownTimerData: CountdownTimerData?
) : PDPBlockViewItem(PDPViewType.COUNTDOWN_TIMER.value)
