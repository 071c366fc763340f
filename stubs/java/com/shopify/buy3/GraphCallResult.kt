// Stand-in for the Shopify Mobile Buy SDK's GraphCallResult: not the real SDK.
package com.shopify.buy3

import com.shopify.graphql.support.Error

/** The outcome of a GraphClient call: a parsed reply, or the error that stopped it. */
sealed class GraphCallResult<out T> {
    class Success<out T>(val response: GraphResponse<T>) : GraphCallResult<T>()
    class Failure(val error: GraphError) : GraphCallResult<Nothing>()
}

/** A Storefront reply: its data (null when the reply had none) and its top-level errors. */
class GraphResponse<out T>(val data: T?, val errors: List<Error>)
