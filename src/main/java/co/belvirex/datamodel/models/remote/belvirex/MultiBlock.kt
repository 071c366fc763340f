package co.belvirex.datamodel.models.remote.belvirex

/**
 * One dashboard tab: its [name], an optional [icon] name, and its blocks in display order.
 */
class MultiBlock(
    val name: String = "",
    val icon: String? = null,
    val blocks: List<SettingsBlock> = emptyList()
)
