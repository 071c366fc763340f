/*
 * Holds one dashboard block read from the settings JSON: what it shows, what tapping it opens, and
 * its layout options. The JSON's "type" is stored raw and read through a property that never
 * returns null.
 */
package co.belvirex.datamodel.models.remote.belvirex

import co.belvirex.datamodel.models.remote.belvirex.enums.ActionEnum
import co.belvirex.datamodel.models.remote.belvirex.enums.DashboardBlockType
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * One dashboard block from the settings JSON. A missing or unknown "type" reads as UNKNOWN.
 */
class SettingsBlock(
    @SerializedName("type")
    private val rawType: DashboardBlockType? = null,
    val id: String? = null,
    val title: String? = null,
    val source: String? = null,
    val destination: String? = null,
    val action: ActionEnum? = null,
    val imageSrc: String? = null,
    val imageFill: String? = null,
    val videoSource: String? = null,
    val webviewUrl: String? = null,
    val overlays: Boolean? = null,
    val hideTitles: Boolean? = null,
    val multiplier: Float? = null,
    val countdownDate: Date? = null,
    val productIds: List<String> = emptyList(),
    val collections: List<Long>? = null,
    val itemCount: Int? = null
) {
    /**
     * Computed on each read from `rawType`, so a block with no type reads as UNKNOWN rather than
     * null.
     */
    val type: DashboardBlockType
        get() = rawType ?: DashboardBlockType.UNKNOWN
}
