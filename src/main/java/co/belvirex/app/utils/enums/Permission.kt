package co.belvirex.app.utils.enums

import android.Manifest

/** A permission a screen asks for, with the Android permissions it stands for. */
enum class Permission(val androidReferences: List<String>) {
    /**
     * One app permission may stand for several Android permissions. The camera needs one.
     */
    CAMERA(listOf(Manifest.permission.CAMERA))
}
