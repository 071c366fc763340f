package co.belvirex.commonandroid

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Retrieves a ViewModel of type [T] scoped to this Fragment; inline and reified so that
 * the ViewModel class can be resolved from the type parameter.
 */
inline fun <reified T : ViewModel> Fragment.getViewModel(): T {
    return ViewModelProvider(this)[T::class.java]
}

/**
 * Observes with viewLifecycleOwner, so call only once the view exists and observers are removed
 * when it is destroyed.
 */
fun <T> Fragment.setupObserver(pair: Pair<LiveData<T>, (T) -> Unit>) {
    // Null values are skipped, unlike setupNullableObserver.
    pair.first.observe(viewLifecycleOwner) { value ->
        value?.let { pair.second(it) }
    }
}

fun Fragment.setupSingleEventObserver(pair: Pair<MutableLiveData<Unit>, () -> Unit>) {
    // Receives the current value again each time a new view lifecycle starts observing.
    pair.first.observe(viewLifecycleOwner) { pair.second() }
}

fun <T> Fragment.setupOptionalObserver(pair: Pair<MutableLiveData<T?>, (T?) -> Unit>) {
    pair.first.observe(viewLifecycleOwner) { pair.second(it) }
}

fun <T> Fragment.setupNullableObserver(pair: Pair<LiveData<T?>, (T?) -> Unit>) {
    pair.first.observe(viewLifecycleOwner) { pair.second(it) }
}
