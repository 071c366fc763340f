/*
 * Keeps a days, hours, minutes and seconds countdown to a target date and publishes each unit into
 * the value holders of data. calculateRemainingTime splits the gap into units once, and then a
 * chain of Android CountDownTimers runs. Each timer counts down only the seconds; when it runs
 * out, restartCount borrows one minute, hour or day and starts a fresh one-minute timer. The unit
 * fields are shared by all timers, so only one timer may run at a time, and each new calculation
 * cancels the previous one. When every unit reaches zero, hasFinished is set.
 */
package co.belvirex.app.utils.helpers.countdowntimer

import android.os.CountDownTimer
import co.belvirex.app.utils.pokos.CountdownTimerData
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CountdownTimerStateHolder constructor(
    private val shouldRestartAfterFinish: Boolean = false
) : CountdownTimerStateHolderInterface {
    /**
     * Points to the latest timer in the chain. It is replaced on every restart, so cancelling it
     * stops the whole chain.
     */
    private var countDownTimer: CountDownTimer? = null
    private var remainingDays = 0L
    private var remainingHours = 0L
    private var remainingMinutes = 0L
    private var remainingSeconds = 0L
    override var data: CountdownTimerData? = CountdownTimerData()

    override fun cancelCountdownTimer() {
        countDownTimer?.cancel()
    }

    /**
     * A null date, or a parse failure, publishes and returns null. A date in the past gives all
     * zeros and goes straight to the finish path through a zero-length timer.
     */
    override fun calculateRemainingTime(date: Date?): CountdownTimerData? {
        if (date == null) {
            data = null
            return data
        }
        // A timer from an earlier call would keep counting down the same units.
        cancelCountdownTimer()
        // Each call makes a new data object, so anyone still holding the previous one stops
        // getting updates.
        data = CountdownTimerData()
        try {
            val format = SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault())
            // Formatting and parsing again at seconds precision drops the milliseconds from both
            // dates, so the difference is always a whole number of seconds.
            val targetDate: Date = format.parse(format.format(date))!!
            val currentDate: Date = format.parse(format.format(Date(System.currentTimeMillis())))!!
            if (targetDate.after(currentDate)) {
                separateTimeUnits(targetDate.time.minus(currentDate.time))
            } else {
                separateTimeUnits(0L)
            }
        } catch (e: ParseException) {
            data = null
        }
        return data
    }

    private fun separateTimeUnits(remainingTime: Long) {
        // Example: 90,061,000 ms gives 1 second, 1 minute, 1 hour and 1 day.
        remainingSeconds = remainingTime / 1000 % 60
        remainingMinutes = remainingTime / (60 * 1000) % 60
        remainingHours = remainingTime / (60 * 60 * 1000) % 24
        remainingDays = remainingTime / (24 * 60 * 60 * 1000)
        updateSeconds(remainingSeconds)
        updateMinutes(remainingMinutes)
        updateHours(remainingHours)
        updateDays(remainingDays)
        // Only the leftover seconds are timed here. The larger units are counted down later by
        // restartCount, one minute per timer.
        setupCountDownTimer(remainingSeconds * 1000)
    }

    private fun setupCountDownTimer(milliseconds: Long) {
        object : CountDownTimer(milliseconds, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    val time = decreaseTime(remainingSeconds)
                    if (time >= 0) {
                        remainingSeconds = time
                        updateSeconds(remainingSeconds)
                        return
                    } else {
                        // Going below zero means the current minute is used up, so the seconds
                        // wrap to 60 (59 on the next tick) and the next larger unit is borrowed.
                        this.cancel()
                        remainingSeconds = 60L
                        restartCount()
                    }
                }

                // The timer ran out with the seconds at zero: the minute is used up in the same way.
                // A zero-length timer calls this at once from start().
                override fun onFinish() {
                    remainingSeconds = 60L
                    restartCount()
                }
            }
            .also { countDownTimer = it }
            .start()
    }

    private fun restartCount() {
        // The checks run from the largest borrow down, and a day is borrowed only when both hours
        // and minutes are zero. Example: minutes 0 and hours 2 become hours 1 and minutes 59, and
        // a new one-minute timer starts.
        if (remainingMinutes == 0L && remainingHours == 0L && remainingDays > 0) {
            remainingDays = decreaseTime(remainingDays)
            remainingHours = 23
            remainingMinutes = 59
            updateDays(remainingDays)
            updateHours(remainingHours)
            updateMinutes(remainingMinutes)
            setupCountDownTimer(60000L)
        } else if (remainingMinutes == 0L && remainingHours > 0) {
            remainingHours = decreaseTime(remainingHours)
            remainingMinutes = 59
            updateMinutes(remainingMinutes)
            updateHours(remainingHours)
            setupCountDownTimer(60000L)
        } else if (remainingMinutes > 0) {
            remainingMinutes = decreaseTime(remainingMinutes)
            updateMinutes(remainingMinutes)
            setupCountDownTimer(60000L)
        } else {
            // Every unit is now zero. With shouldRestartAfterFinish, a one-minute timer keeps
            // running and comes back here each minute, setting hasFinished again.
            data?.hasFinished?.value = true
            if (shouldRestartAfterFinish) {
                setupCountDownTimer(60000L)
            }
        }
    }

    private fun updateSeconds(seconds: Long) {
        data?.seconds?.value = seconds
    }

    private fun updateMinutes(minutes: Long) {
        data?.minutes?.value = minutes
    }

    private fun updateHours(hours: Long) {
        data?.hours?.value = hours
    }

    private fun updateDays(days: Long) {
        data?.days?.value = days
    }

    /**
     * There is no lower bound here; callers check for zero or negative results themselves.
     */
    private fun decreaseTime(time: Long): Long = time.minus(1)
}
