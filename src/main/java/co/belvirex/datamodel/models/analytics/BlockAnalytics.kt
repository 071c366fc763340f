package co.belvirex.datamodel.models.analytics

/** What analytics records of a dashboard block: its title, what it leads to, its row, its tab and its media. */
data class BlockAnalytics(
    val contentTitle: String,
    val contentSource: String,
    val position: String,
    val additionalInfo: String?,
    val mediaIdentifier: String
) {
    /**
     * Keys match the property names. additionalInfo may map to null, so the values are typed Any?.
     */
    fun toProperties(): Map<String, Any?> = mapOf(
        "contentTitle" to contentTitle, "contentSource" to contentSource, "position" to position,
        "additionalInfo" to additionalInfo, "mediaIdentifier" to mediaIdentifier
    )
}
