/*
 * Adds LiveData helpers: a one-shot observer that unregisters itself before handing over its first
 * value, a map wrapper over Transformations.map, and a mediator that recomputes a combined value
 * whenever either of two sources emits.
 */
package co.belvirex.commonandroid.extensions.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations

fun <T> LiveData<T>.observeOnce(observer: (T) -> Unit) {
    observeForever(object: Observer<T> {
        override fun onChanged(value: T) {
            // Removal comes before the callback, so the callback runs once even if it sets a new
            // value on this LiveData.
            removeObserver(this)
            observer(value)
        }
    })
}

fun <T, R> LiveData<T>.transform(block: (T) -> R): LiveData<R> {
    return Transformations.map(this) {
        block(it)
    }
}

fun <T, K, R> LiveData<T>.transformWith(liveData: LiveData<K>, block: (T?, K?) -> R?): LiveData<R?> {
    return MediatorLiveData<R?>().apply {
        addSource(this@transformWith) {
            // Each source reads the current value of both, so block gets null for a side that has
            // not emitted yet.
            value = block.invoke(this@transformWith.value, liveData.value)
        }

        addSource(liveData) {
            value = block.invoke(this@transformWith.value, liveData.value)
        }
    }
}
