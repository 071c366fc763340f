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
        val target = Date(System.currentTimeMillis() + Duration.ofDays(1).plusHours(2).plusMinutes(3).plusSeconds(40).toMillis())

        val data = holder.calculateRemainingTime(target)!!

        assertEquals(1L, data.days.value)
        assertEquals(2L, data.hours.value)
        assertEquals(3L, data.minutes.value)
        val seconds = data.seconds.value!!
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The timer ticks once a second (and once as it starts).
        assertTrue(data.seconds.value!! in (seconds - 4)..(seconds - 3))
        holder.cancelCountdownTimer()
    }

    @Test
    fun noDateGivesNoCountdown() {
        assertNull(CountdownTimerStateHolder().calculateRemainingTime(null))
    }
}
