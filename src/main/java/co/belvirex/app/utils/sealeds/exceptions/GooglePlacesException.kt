/*
 * Place search and address geocoding failures, where each case's overridable default message is
 * also handed to Exception.
 */
package co.belvirex.app.utils.sealeds.exceptions

sealed class GooglePlacesException(message: String) : Exception(message) {

    data class SearchPlacesException(override val message: String = "Failed to search places") :
        GooglePlacesException(message)

    data class GeocodeAddressException(override val message: String = "Failed to geocode address") :
        GooglePlacesException(message)
}
