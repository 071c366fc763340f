/*
 * Adapts the SDK's handler interface to two optional lambdas, so callers pass closures instead of
 * writing a class; a null lambda drops that outcome.
 */
package co.belvirex.app.utils.listeners

import com.sailthru.mobile.sdk.SailthruMobile

class SailthruMobileHandler<T>(private val success: ((T) -> Unit)? = null, private val failure: ((Error) -> Unit)? = null) : SailthruMobile.SailthruMobileHandler<T> {
    override fun onSuccess(data: T) {
        success?.invoke(data)
    }

    override fun onFailure(error: Error) {
        failure?.invoke(error)
    }

}
