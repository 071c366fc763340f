package co.belvirex.datamodel.models.remote.belvirex.enums

/**
 * What a dashboard block opens when tapped.
 */
enum class ActionEnum {
    PRODUCT,
    COLLECTION,
    WEB_PAGE
}
