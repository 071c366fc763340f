package co.belvirex.app.utils.permissions

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import co.belvirex.app.utils.enums.Permission

/** Answers, for the given activity, whether a permission is granted or needs explaining first. */
class PermissionCheckerWrapper(private val activity: Activity) {
    /**
     * A permission with several Android references is granted only when every one is. An empty
     * list counts as granted.
     */
    fun isGranted(permission: Permission): Boolean = permission.androidReferences.all {
        ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * One reference needing a rationale is enough, and an empty list gives false.
     */
    fun shouldShowRationale(permission: Permission): Boolean =
        permission.androidReferences.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
}
