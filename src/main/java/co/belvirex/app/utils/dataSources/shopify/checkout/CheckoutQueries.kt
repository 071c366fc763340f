/*
 * Builds Shopify Storefront GraphQL mutation and query objects for the checkout flow: creating a
 * checkout, applying discounts and gift cards, updating address, shipping line, email, note,
 * custom attributes and line items, completing payment, and reading checkout or payment nodes by
 * ID. Each builder passes its selection lambda to ShopifyHelper.performMutationWithCheckoutCountry
 * or performQueryWithCheckoutCountry and returns that helper's result. Nothing is sent from here;
 * callers execute the returned objects. The response shapes reuse the shared fragmentForCheckout,
 * fragmentForError and fragmentForPayment extensions, so one parser can read every result. The
 * object holds no state, so the builders can be called in any order.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.fragmentForCheckout
import co.belvirex.app.utils.extensions.fragmentForError
import co.belvirex.app.utils.extensions.fragmentForPayment

import com.google.android.gms.wallet.MaskedWallet
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import com.shopify.graphql.support.Input

object CheckoutQueries {

    /**
     * The optional queueToken goes into the arguments lambda with a safe call and defaults to
     * null; the response selects queueToken as well as the checkout and its user errors, so the
     * caller can read the token back.
     */
    fun createCheckoutQuery(input: Storefront.CheckoutCreateInput, queueToken: String? = null): Storefront.MutationQuery {
        return ShopifyHelper.performMutationWithCheckoutCountry { mutationQuery ->
            mutationQuery.checkoutCreate(input, { arg -> arg?.queueToken(queueToken) }, {
                it.checkout { query ->
                    query.fragmentForCheckout()
                }.checkoutUserErrors { query ->
                    query.fragmentForError()
                }.queueToken()
            })
        }
    }

    /**
     * Looks the checkout up through the generic node field; the onCheckout inline fragment selects
     * checkout fields only when the ID resolves to a Checkout.
     */
    fun fetchCheckoutQuery(checkoutID: ID): Storefront.QueryRootQuery {
        return ShopifyHelper.performQueryWithCheckoutCountry {
            it.node(checkoutID) { nodeQuery ->
                nodeQuery.onCheckout { checkout ->
                    checkout.fragmentForCheckout()
                }
            }
        }
    }

    fun discountQuery(discountCode: String, checkoutID: ID): Storefront.MutationQuery {
        return ShopifyHelper.performMutationWithCheckoutCountry {
            it.checkoutDiscountCodeApplyV2(discountCode, checkoutID, { mutationData ->
                mutationData.checkoutUserErrors { query ->
                    query.fragmentForError()
                }.checkout { query ->
                    query.fragmentForCheckout()
                }
            })
        }
    }

    fun removeDiscountQuery(checkoutID: ID): Storefront.MutationQuery {
        return ShopifyHelper.performMutationWithCheckoutCountry {
            it.checkoutDiscountCodeRemove(checkoutID, { mutationData ->
                mutationData.checkoutUserErrors { query ->
                    query.fragmentForError()
                }.checkout { query ->
                    query.fragmentForCheckout()
                }
            })
        }
    }

    /**
     * The single gift card code is wrapped in a one-element list, so each call appends exactly one
     * card.
     */
    fun giftCardQuery(giftCard: String, checkoutID: ID): Storefront.MutationQuery {
        return ShopifyHelper.performMutationWithCheckoutCountry {
            it.checkoutGiftCardsAppend(listOf(giftCard), checkoutID, { mutationData ->
                mutationData.checkoutUserErrors { query ->
                    query.fragmentForError()
                }.checkout { query ->
                    query.fragmentForCheckout()
                }
            })
        }
    }

    /**
     * One of three updateCheckoutQuery overloads, chosen by the second parameter's type; this one
     * takes its shipping address from a Google Wallet MaskedWallet.
     */
    fun updateCheckoutQuery(checkoutID: ID, maskedWallet: MaskedWallet): Storefront.MutationQuery {
        val walletAddress = maskedWallet.buyerShippingAddress

        //transform google-wallet shipping address to mailing address
        val inputMailingWallet = Storefront.MailingAddressInput().apply {
            city = walletAddress.locality
            country = walletAddress.countryCode
            province = walletAddress.administrativeArea
            zip = walletAddress.postalCode
            address1 = walletAddress.address1
            address2 = walletAddress.address2
            // The full name is split at the first space, so "Ada Mary Lovelace" gives firstName
            // "Ada" and lastName "Mary Lovelace".
            firstName = walletAddress.name.substringBefore(" ")
            lastName = walletAddress.name.substringAfter(" ")
        }

        return ShopifyHelper.performMutationWithCheckoutCountry { mutationQuery ->
            mutationQuery.checkoutShippingAddressUpdateV2(inputMailingWallet, checkoutID, {
                it.checkoutUserErrors { error ->
                    error.fragmentForError()
                }.checkout { query ->
                    query.fragmentForCheckout()
                }
            })
        }
    }

    fun updateCheckoutQuery(checkoutID: ID, address: CheckoutAddress): Storefront.MutationQuery {
        // The app's own CheckoutAddress supplies the MailingAddressInput through its
        // toMailingAddress conversion; the mutation is otherwise the same as the wallet overload.
        val mailingAddressInput = address.toMailingAddress()
        return ShopifyHelper.performMutationWithCheckoutCountry {
            it.checkoutShippingAddressUpdateV2(mailingAddressInput, checkoutID, { payload ->
                payload.checkoutUserErrors { query ->
                    query.fragmentForError()
                }.checkout { query ->
                    query.fragmentForCheckout()
                }
            })
        }
    }

    /**
     * The shipping rate handle is passed through unchanged, null included.
     */
    fun updateShippingRateQuery(checkoutID: ID, shippingRateHandle: String?): Storefront.MutationQuery {
        return ShopifyHelper.performMutationWithCheckoutCountry { mutationQuery ->
            mutationQuery.checkoutShippingLineUpdate(checkoutID, shippingRateHandle, {
                it.checkoutUserErrors { error ->
                    error.fragmentForError()
                }.checkout { query -> query.fragmentForCheckout() }
            })
        }
    }

    /**
     * The overload taking a String sends it as the checkout email through checkoutEmailUpdateV2.
     */
    fun updateCheckoutQuery(checkoutID: ID, email: String): Storefront.MutationQuery {
        return ShopifyHelper.performMutationWithCheckoutCountry { mutationQuery ->
            mutationQuery.checkoutEmailUpdateV2(checkoutID, email, {
                it.checkoutUserErrors { error ->
                    error.fragmentForError()
                }.checkout { query -> query.fragmentForCheckout() }
            })
        }
    }

    fun updateCheckoutNoteQuery(checkoutID: ID, merchantNote: String): Storefront.MutationQuery {
        return ShopifyHelper.performMutationWithCheckoutCountry { mutationQuery ->
            val attributes = Storefront.CheckoutAttributesUpdateV2Input()
            // The note is sent twice: as the checkout note and, below, as a custom attribute keyed
            // "customerNote".
            attributes.noteInput = Input.value(merchantNote)
            attributes.customAttributesInput = Input.value(listOf(Storefront.AttributeInput("customerNote", merchantNote)))
            // Partial addresses are explicitly disallowed in this attributes update.
            attributes.allowPartialAddressesInput = Input.value(false)
            mutationQuery.checkoutAttributesUpdateV2(checkoutID, attributes, {
                it.checkoutUserErrors { error ->
                    error.fragmentForError()
                }.checkout { query -> query.fragmentForCheckout() }
            })
        }
    }

    // function for updating custom attributes for EDD
    fun updateCheckoutCustomAttributesWithEDDQuery(checkoutID: ID, eddNoteList: List<Map<String, String>>): Storefront.MutationQuery {
        return ShopifyHelper.performMutationWithCheckoutCountry { mutationQuery ->
            val attributes = Storefront.CheckoutAttributesUpdateV2Input()
            // Builds the attribute list from the note maps; an empty eddNoteList sends an empty
            // custom attribute list.
            val customAttributesInput = mutableListOf<Storefront.AttributeInput>()

            // each note map holds a "key" and a "value" entry
            for (eddNote in eddNoteList) {
                // For a map {"key" to "a", "value" to "b"} this adds AttributeInput("a", "b"); map
                // lookups return null for an absent entry, and that null goes straight into the
                // constructor.
                customAttributesInput.add(Storefront.AttributeInput(eddNote["key"], eddNote["value"]))
            }

            // Unlike updateCheckoutNoteQuery, noteInput is left unset, so only custom attributes
            // and the partial-address flag are sent.
            attributes.customAttributesInput = Input.value(customAttributesInput)

            attributes.allowPartialAddressesInput = Input.value(false)
            mutationQuery.checkoutAttributesUpdateV2(checkoutID, attributes, {
                it.checkoutUserErrors { error ->
                    error.fragmentForError()
                }.checkout { query -> query.fragmentForCheckout() }
            })
        }
    }

    /**
     * The checkout ID is nullable here and is passed as is; the response selects payment and
     * errors but not the checkout.
     */
    fun completeCheckoutQuery(checkoutID: ID?, paymentInput: Storefront.TokenizedPaymentInputV3): Storefront.MutationQuery {
        return ShopifyHelper.performMutationWithCheckoutCountry { mutationQuery ->
            mutationQuery.checkoutCompleteWithTokenizedPaymentV3(checkoutID, paymentInput, {
                it.checkoutUserErrors { userError ->
                    userError.fragmentForError()
                }.payment { query ->
                    query.fragmentForPayment()
                }
            })
        }
    }

    fun updateCheckoutLineItemsQuery(checkoutID: ID, cartItems: List<CartItem>): Storefront.MutationQuery {
        // The line items come from the list ShopifyHelper.trimInputArrayToShopLimit returns, not
        // from cartItems directly.
        val lineItemsArray = ShopifyHelper.trimInputArrayToShopLimit(cartItems)
        val arrayItems = mutableListOf<Storefront.CheckoutLineItemInput>()
        for (item in lineItemsArray) {
            // Each cart item becomes one line input with its count as quantity and its variant ID,
            // carrying the item's attributesInput as custom attributes.
            Storefront.CheckoutLineItemInput(item.count, item.variant.id).let {
                it.customAttributes = item.attributesInput
                arrayItems.add(it)
            }
        }

        return ShopifyHelper.performMutationWithCheckoutCountry { mutationQuery ->
            mutationQuery.checkoutLineItemsReplace(arrayItems, checkoutID, {
                // This payload is read through userErrors, while the other mutations here select
                // checkoutUserErrors.
                it.userErrors { userError ->
                    userError.fragmentForError()
                }.checkout { query -> query.fragmentForCheckout() }
            })
        }
    }

    /**
     * Unlike the tokenized completion, this selection asks for both the payment and the checkout.
     */
    fun completeCheckoutWithCreditCardQuery(checkoutID: ID, paymentInput: Storefront.CreditCardPaymentInputV2): Storefront.MutationQuery {
        return ShopifyHelper.performMutationWithCheckoutCountry { mutationQuery ->
            mutationQuery.checkoutCompleteWithCreditCardV2(checkoutID, paymentInput, {
                it.checkoutUserErrors { userError ->
                    userError.fragmentForError()
                }.payment { payment ->
                    payment.fragmentForPayment()
                }.checkout { checkout ->
                    checkout.fragmentForCheckout()
                }
            })
        }
    }

    /**
     * Completion with no payment input; the response selects the checkout and errors but no
     * payment.
     */
    fun completeFreeCheckoutQuery(checkoutID: ID): Storefront.MutationQuery {
        return ShopifyHelper.performMutationWithCheckoutCountry { mutationQuery ->
            mutationQuery.checkoutCompleteFree(checkoutID, {
                it.checkoutUserErrors { userError ->
                    userError.fragmentForError()
                }.checkout { checkoutItem ->
                    checkoutItem.fragmentForCheckout()
                }
            })
        }
    }

    /**
     * Accepts a nullable payment ID and uses the same node-and-onPayment selection as
     * pollForPaymentQuery.
     */
    fun retrievePaymentQuery(paymentID: ID?): Storefront.QueryRootQuery {
        return ShopifyHelper.performQueryWithCheckoutCountry {
            it.node(paymentID) { nodeQuery ->
                nodeQuery.onPayment { payment ->
                    payment.fragmentForPayment()
                }
            }
        }
    }

    /**
     * Identical query to retrievePaymentQuery but needs a non-null ID; sending it repeatedly
     * refetches the payment's current state.
     */
    fun pollForPaymentQuery(paymentID: ID): Storefront.QueryRootQuery {
        return ShopifyHelper.performQueryWithCheckoutCountry {
            it.node(paymentID) { nodeQuery ->
                nodeQuery.onPayment { payment ->
                    payment.fragmentForPayment()
                }
            }
        }
    }

    /**
     * Builds the same node query as fetchCheckoutQuery, so the shipping rate data returned is
     * whatever fragmentForCheckout selects.
     */
    fun shippingRatesQuery(checkoutID: ID): Storefront.QueryRootQuery {
        return ShopifyHelper.performQueryWithCheckoutCountry {
            it.node(checkoutID) { nodeQuery ->
                nodeQuery.onCheckout { query ->
                    query.fragmentForCheckout()
                }
            }
        }
    }
}
