// Stand-in for the Shopify Mobile Buy SDK's GraphError: not the real SDK.
package com.shopify.buy3

/** Why a GraphClient call failed. */
sealed class GraphError(message: String?, cause: Throwable? = null) : Exception(message, cause) {
    /** The server could not be reached or the connection broke. */
    class NetworkError(message: String?, cause: Throwable?) : GraphError(message, cause)

    /** The call was canceled before its reply arrived. */
    class CallCanceledError : GraphError("Call canceled")

    /** Any other failure: an HTTP error, an unreadable reply, or a reply with errors and no data. */
    class Unknown(message: String?, cause: Throwable? = null) : GraphError(message, cause)
}
