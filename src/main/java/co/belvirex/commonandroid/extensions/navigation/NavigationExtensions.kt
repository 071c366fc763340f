/*
 * Navigates up in the controller and finishes the activity when no destination is left to pop; the
 * result is always true.
 */
package co.belvirex.commonandroid.extensions.navigation

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController

fun NavController.navigateUpOrFinish(activity: AppCompatActivity): Boolean {
    if (! navigateUp()) {
        activity.finish()
    }
    return true
}
