package co.belvirex.datamodel.models.remote.belvirex

/**
 * A drop (a timed release): its pages replace the dashboard tabs while it has any.
 */
class Drop(
    val pages: List<MultiBlock> = emptyList()
)
