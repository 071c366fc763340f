package co.belvirex.app.utils.helpers

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData that delivers each new value once, for one-off events (navigation, dialogs, toasts):
 * an observer that subscribes later, or again after a configuration change, does not get it again.
 */
open class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * One flag for all observers: the first active observer to see a new value takes it, and the
     * others skip it.
     */
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        // Set before super.setValue, which delivers to active observers at once, so the flag is
        // already up when they check it.
        pending.set(true)
        super.setValue(value)
    }

    /**
     * Sends the event with no value of its own: Unit, as the Unit events that call it take.
     */
    @Suppress("UNCHECKED_CAST")
    @MainThread
    fun call() {
        // Only for SingleLiveEvent<Unit>. For another T, the observer receives Unit where it
        // expects a T.
        value = Unit as T
    }
}
