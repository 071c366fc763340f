package co.belvirex.app.utils.extensions

import androidx.fragment.app.Fragment
import co.belvirex.utilities.enums.AddressableActivities

/** Opens the app's screen [activity] from this fragment. */
fun Fragment.startActivity(activity: AddressableActivities) {
    // The intent is built for this app's own package name.
    startActivity(activity.getIntentFor(requireContext().packageName))
}
