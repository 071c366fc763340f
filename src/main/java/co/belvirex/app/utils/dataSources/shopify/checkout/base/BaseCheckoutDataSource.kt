/*
 * Creates Shopify Storefront checkouts from cart items, loads their shipping rates and sets the
 * chosen shipping line, turning each Storefront result into an app Checkout or an exception.
 * createCheckout builds the input, runs the mutation through ShopifyHelper with the predicate from
 * buildCreateCheckoutRetryWhen, and then reads throttling from the response's error messages and
 * user error codes. isCheckoutBeingThrottledLiveData carries the shared throttle state: it is set
 * true when throttling is seen, and set false on failures, on cancellation, or when a throttled
 * creation later succeeds. A THROTTLED_DURING_CHECKOUT user error ends creation with a
 * CheckoutThrottleQueue exception that carries the queue token, the kind of value
 * queuePollCreateCheckout takes; cancelQueuePollCreateCheckout stops that poll.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout.base

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.shopify.checkout.CheckoutQueries
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutQueuePollDataSource
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.shopify.asCheckout
import co.belvirex.app.utils.extensions.shopify.getAllErrorMessages
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.sealeds.exceptions.CheckoutCreationException
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.GraphError
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.Error
import com.shopify.graphql.support.ID
import com.shopify.graphql.support.Input

abstract class BaseCheckoutDataSource(
    private val logger: LogInterface = Logger
) : BaseCheckoutDataSourceInterface {

    /**
     * Holds the poller made by the latest queuePollCreateCheckout call so
     * cancelQueuePollCreateCheckout can reach it; it stays null until the first poll.
     */
    private var checkoutQueuePollDataSource: CheckoutQueuePollDataSource? = null
    override val isCheckoutBeingThrottledLiveData = MutableLiveData<Boolean>()

    /**
     * The returned predicate answers "retry?": any non-success result retries, and a success
     * retries only while no checkout came back.
     */
    fun buildCreateCheckoutRetryWhen(
        isCheckoutPollingEnabled: Boolean
    ): (GraphCallResult<Storefront.Mutation>) -> Boolean = { result ->
        when (result) {
            is GraphCallResult.Success -> {
                when {
                    // Only the first GraphQL error message is checked, ignoring case, so a
                    // throttle message in a later error is not seen.
                    isThrottledError(result.response.errors.firstOrNull()?.message) -> {
                        if (isCheckoutPollingEnabled) {
                            isCheckoutBeingThrottledLiveData.postValue(true)
                        } else {
                            val throttledStartedException =
                                CheckoutCreationException.CheckoutThrottleStarted()
                            val throttledStartedTag = throttledStartedException.tag
                            val throttledStartedMessage = throttledStartedException.message
                            logger.logError(throttledStartedTag, throttledStartedMessage, null)
                        }
                        // Even when throttled, a response that already holds a checkout stops the
                        // retries.
                        result.response.data?.checkoutCreate?.checkout == null
                    }

                    // The queue path returns false, so performMutation hands this response back
                    // and createCheckout then throws CheckoutThrottleQueue.
                    isThrottledV2Error(
                        result.response.data?.checkoutCreate?.checkoutUserErrors
                    ) -> { // no retry, createCheckout moves on to the checkout queue polling
                        isCheckoutBeingThrottledLiveData.postValue(true)
                        false
                    }

                    isReductionCodeError(result.response.errors) -> {
                        logger.logError(
                            tag = Logger.getTAG(this@BaseCheckoutDataSource),
                            message = result.response.errors.firstOrNull()?.message
                        )
                        // This throw escapes from inside the predicate, so a reduction code error
                        // is never retried and reaches the caller through the try block below.
                        throw CheckoutCreationException.GenericException()
                    }

                    else -> result.response.data?.checkoutCreate?.checkout == null
                }
            }

            else -> true
        }
    }

    private fun isThrottledError(errorMessage: String?) =
        errorMessage?.contains("Throttled", true).orFalse()

    private fun isThrottledV2Error(errors: List<Storefront.CheckoutUserError>?) =
        errors?.any { error ->
            error.code == Storefront.CheckoutErrorCode.THROTTLED_DURING_CHECKOUT
        }.orFalse()

    private fun isReductionCodeError(errors: List<Error>) =
        errors.firstOrNull()?.message?.contains("Reduction code", true).orFalse()

    override suspend fun createCheckout(
        cartItems: List<CartItem>,
        userEmail: String?,
        buyerIdentityCountryIsoCode: String?,
        queueToken: String?
    ): Checkout {
        val input = getCheckoutCreateInput(cartItems, userEmail, buyerIdentityCountryIsoCode)

        val isCheckoutPollingEnabled = BelvirexConfiguration.themeOptions?.isCheckoutPollingEnabled.orFalse()
        // With polling on, createCheckout passes maxRetry 120 and a delay of 5000 ms, so the
        // delays alone can total 600 seconds; with polling off it passes 1 and 2000 ms.
        val maxRetry = if (isCheckoutPollingEnabled) 120 else 1
        val delayMs = if (isCheckoutPollingEnabled) 5000L else 2000L
        val retryWhen = buildCreateCheckoutRetryWhen(isCheckoutPollingEnabled)

        val createCheckoutResponse = try {
            val graphQLMutation = CheckoutQueries.createCheckoutQuery(
                input = input,
                queueToken = queueToken
            )
            ShopifyHelper.performMutation<Storefront.Mutation>(
                graphQLMutation,
                retryWhen,
                maxRetry,
                delayMs
            )
        } catch (failure: Exception) {
            // Any failure clears the throttle flag before rethrowing. Only GraphError is
            // converted, and other exceptions pass through unchanged.
            isCheckoutBeingThrottledLiveData.postValue(false)
            throw if (failure is GraphError) {
                convertThrottleGraphError(failure)
            } else {
                failure
            }
        }

        // In the queued case a missing queue token clears the flag and throws. Otherwise the flag
        // stays true, and the token travels out in the exception.
        if (isThrottledV2Error(createCheckoutResponse.checkoutCreate?.checkoutUserErrors)) {
            val queueTokenForQueuePolling = createCheckoutResponse.checkoutCreate?.queueToken
                ?: run {
                    isCheckoutBeingThrottledLiveData.postValue(false)
                    throw CheckoutCreationException.CheckoutThrottleQueueTokenNotFound()
                }
            throw CheckoutCreationException.CheckoutThrottleQueue(queueToken = queueTokenForQueuePolling)
        }

        // If a throttle was flagged earlier and creation has now got this far, the throttle is
        // logged as over and cleared.
        if (isCheckoutBeingThrottledLiveData.value.orFalse()) {
            logger.logInfo(
                "Successful Checkout Throttle",
                "Checkout throttle ended successfully"
            )
            isCheckoutBeingThrottledLiveData.postValue(false)
        }
        // A checkout is used only when the user error list exists and is empty. For example, if
        // the list is null, checkout is null and the isNotEmpty check is also false, so
        // GenericException is thrown.
        val checkout = if (createCheckoutResponse.checkoutCreate?.checkoutUserErrors?.isEmpty().orFalse()) {
            createCheckoutResponse.checkoutCreate?.checkout
        } else {
            null
        }

        return if (checkout != null) {
            checkout.asCheckout()
        } else if (createCheckoutResponse.checkoutCreate?.checkoutUserErrors?.isNotEmpty().orFalse()) {
            throw UserException(
                message = createCheckoutResponse.checkoutCreate?.checkoutUserErrors?.getAllErrorMessages()
            )
        } else {
            throw CheckoutCreationException.GenericException()
        }
    }

    /**
     * Retries until the response succeeds and availableShippingRates.ready is true, for at most 30
     * tries and without the cache. The cast below throws if the node is not a Checkout.
     */
    override suspend fun fetchShippingRates(checkout: Checkout): Checkout {
        // keep querying until the checkout's shipping rates are ready
        val retryWhen: (GraphCallResult<Storefront.QueryRoot>) -> Boolean = { result ->
            result !is GraphCallResult.Success ||
                (result.response.data?.node as? Storefront.Checkout)?.availableShippingRates?.ready != true
        }
        val graphQLQuery = CheckoutQueries.shippingRatesQuery(
            checkoutID = ID(checkout.id)
        )
        return ShopifyHelper.performQuery<Storefront.QueryRoot>(
            query = graphQLQuery,
            retryWhen = retryWhen,
            maxRetry = 30,
            useCache = false
        ).node.let {
            (it as Storefront.Checkout).asCheckout()
        }
    }

    // Polls the checkout queue with the given token and returns the resulting token
    override suspend fun queuePollCreateCheckout(queueToken: String): String {
        try {
            // Each call makes a new poller and replaces the reference to the previous one. The
            // catch clears the throttle flag before rethrowing.
            checkoutQueuePollDataSource = CheckoutQueuePollDataSource()
            return checkoutQueuePollDataSource!!.queuePollCreateCheckout(
                initialQueueToken = queueToken
            )
        } catch (e: Exception) {
            isCheckoutBeingThrottledLiveData.postValue(false)
            throw e
        }
    }

    override suspend fun updateCheckout(
        checkout: Checkout,
        shippingRate: ShippingRate
    ): Checkout {
        val graphQLMutation = CheckoutQueries.updateShippingRateQuery(
            checkoutID = ID(checkout.id),
            shippingRateHandle = shippingRate.handle
        )
        // Success needs a non-null, empty user error list and a checkout. Anything else becomes a
        // UserException built from the error messages.
        return ShopifyHelper.performMutation<Storefront.Mutation>(
            query = graphQLMutation
        ).checkoutShippingLineUpdate.let { update ->
            if (update.checkoutUserErrors?.isEmpty() == true && update.checkout != null) {
                update.checkout.asCheckout()
            } else {
                throw UserException(message = update.checkoutUserErrors.getAllErrorMessages())
            }
        }
    }

    /**
     * Stops the poll if one was started, then clears the throttle flag even if none was running.
     */
    override fun cancelQueuePollCreateCheckout() {
        checkoutQueuePollDataSource?.cancelQueuePollCreateCheckout()
        isCheckoutBeingThrottledLiveData.postValue(false)
    }

    private fun getCheckoutCreateInput(
        cartItems: List<CartItem>,
        userEmail: String?,
        buyerIdentityCountryIsoCode: String?
    ): Storefront.CheckoutCreateInput {
        // ShopifyHelper trims the cart list to the shop's input limit before the line items are
        // built.
        val sanitizedCartItems = ShopifyHelper.trimInputArrayToShopLimit(cartItems)
        return Storefront.CheckoutCreateInput(
        ).apply {
            // The email and buyer identity are set only when they are non-null, so the create
            // input leaves them unset otherwise.
            if (userEmail != null) {
                setEmail(userEmail)
            }
            setLineItemsInput(
                Input.value(
                    sanitizedCartItems.map { item ->
                        Storefront.CheckoutLineItemInput(
                            item.count,
                            item.variant.id
                        ).apply {
                            setCustomAttributes(item.attributesInput)
                        }
                    }
                )
            )
            if (buyerIdentityCountryIsoCode != null) {
                setBuyerIdentityInput(
                    Input.value(
                        Storefront.CheckoutBuyerIdentityInput(
                            Storefront.CountryCode.valueOf(buyerIdentityCountryIsoCode)
                        )
                    )
                )
            }
        }
    }

    /**
     * Network and cancel errors map to their own exceptions. Any other GraphError whose message
     * contains "Throttled", in any case, becomes CheckoutThrottleTimedOut and clears the flag, and
     * everything else becomes GenericException.
     */
    private fun convertThrottleGraphError(
        graphError: GraphError
    ) = when (graphError) {
        is GraphError.NetworkError -> CheckoutCreationException.NetworkUnreachableException()
        is GraphError.CallCanceledError -> CheckoutCreationException.CallCanceledError()
        else -> {
            if (isThrottledError(graphError.message)) {
                isCheckoutBeingThrottledLiveData.postValue(false)
                CheckoutCreationException.CheckoutThrottleTimedOut()
            } else {
                CheckoutCreationException.GenericException()
            }
        }
    }


}
