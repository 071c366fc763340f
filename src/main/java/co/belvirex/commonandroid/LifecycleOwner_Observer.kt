package co.belvirex.commonandroid

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** Observes with [owner]; null emissions are dropped, as in the activity and fragment forms. */
fun <T> setupObserver(owner: LifecycleOwner, pair: Pair<LiveData<T>, (T) -> Unit>) {
    pair.first.observe(owner) { value ->
        value?.let { pair.second(it) }
    }
}
