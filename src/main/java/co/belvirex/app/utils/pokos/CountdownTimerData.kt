package co.belvirex.app.utils.pokos

import androidx.lifecycle.MutableLiveData

/**
 * The time left of a countdown, unit by unit, and whether it has ended.
 */
class CountdownTimerData {
    /**
     * Every unit starts at zero and the timer starts unfinished until values are posted.
     */
    val days = MutableLiveData(0L)
    val hours = MutableLiveData(0L)
    val minutes = MutableLiveData(0L)
    val seconds = MutableLiveData(0L)
    val hasFinished = MutableLiveData(false)
}
