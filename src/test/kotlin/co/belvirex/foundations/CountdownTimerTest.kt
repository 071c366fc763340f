/*
 * Checks CountdownTimerStateHolder.calculateRemainingTime. The time left until a target date is
 * split into days, hours, minutes and seconds, held as observable values that keep changing while
 * Robolectric's main looper advances. A past date is reported as finished, and a null date gives
 * null. Each test cancels the timer afterwards so it stops ticking.
 */
package co.belvirex.foundations

import android.os.Looper
import co.belvirex.app.utils.helpers.countdowntimer.CountdownTimerStateHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class CountdownTimerTest {

    @Test
    fun remainingTimeIsSplitIntoUnitsAndCountsDown() {
        val holder = CountdownTimerStateHolder()
        // The target is 1 day, 2 h, 3 min and 40 s ahead, so the units read 1, 2 and 3, with
        // seconds close to 40.
        val target = Date(System.currentTimeMillis() + Duration.ofDays(1).plusHours(2).plusMinutes(3).plusSeconds(40).toMillis())

        val data = holder.calculateRemainingTime(target)!!

        assertEquals(1L, data.days.value)
        assertEquals(2L, data.hours.value)
        assertEquals(3L, data.minutes.value)
        val seconds = data.seconds.value!!
        // The main looper does not advance on its own here. Idling it for 3 s runs the ticks that
        // 3 s of real time would run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The timer ticks once a second (and once as it starts).
        assertTrue(data.seconds.value!! in (seconds - 4)..(seconds - 3))
        holder.cancelCountdownTimer()
    }

    @Test
    fun theSecondsRunningOutBorrowAMinuteAndAPastDateHasFinished() {
        val holder = CountdownTimerStateHolder()
        // The target is 62 s away, that is 1 min 2 s. After 5 s of ticks the minute is used up and
        // about 56 to 57 s remain.
        val target = Date(System.currentTimeMillis() + 62_000)
        holder.calculateRemainingTime(target) // counting again to the date runs one timer, not two
        val data = holder.calculateRemainingTime(target)!!

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // 1:02 less 5 s, the timer one tick ahead as it starts.
        assertEquals(0L, data.minutes.value)
        assertTrue(data.seconds.value!! in 56L..57L)
        holder.cancelCountdownTimer()

        assertTrue(holder.calculateRemainingTime(Date(System.currentTimeMillis() - 1_000))!!.hasFinished.value!!)
    }

    @Test
    fun noDateGivesNoCountdown() {
        assertNull(CountdownTimerStateHolder().calculateRemainingTime(null))
    }
}
