package co.belvirex.app.utils.helpers.countdowntimer

import co.belvirex.app.utils.pokos.CountdownTimerData
import java.util.Date

/**
 * A countdown to a date, published as live days/hours/minutes/seconds.
 */
interface CountdownTimerStateHolderInterface {
    /**
     * The current remaining time, or null when there is none.
     */
    var data: CountdownTimerData?
    fun cancelCountdownTimer()

    /**
     * Starts counting down to [date]; null when there is no date.
     */
    fun calculateRemainingTime(date: Date?): CountdownTimerData?
}
