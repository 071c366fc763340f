/*
 * Builds GraphQL selection sets for the Shopify Storefront API by extending the buy3 query builder
 * types. Connection fragments select page info and edges, then hand each node to a type fragment,
 * so product, variant, image, money and discount fields are defined once and reused by checkout,
 * payment, collection and customer queries. Global state is read while a selection is built: the
 * promo engine flag decides whether products include their collections, theme options cap image
 * counts, the metafield repository adds global metafields, and store checks add store-specific
 * fields. Functions wrapped in run return the result of their last selection call.
 */
package co.belvirex.app.utils.extensions

import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.pokos.Metafield
import co.belvirex.app.utils.repositories.metafield.MetafieldRepository
import co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository

import com.shopify.buy3.Storefront

/**
 * Selects hasNextPage and each edge's cursor along with the product, so a caller can tell whether
 * more pages exist and continue after the last cursor; the page size is set by whoever opens the
 * connection, such as fragmentForCollectionAndProducts.
 */
fun Storefront.ProductConnectionQuery.fragmentForProductConnection(requiredMetafields: List<Metafield>? = null) = run {
    pageInfo { page ->
        page.hasNextPage()
    }
    edges { edge ->
        edge.cursor()
        edge.node { node ->
            node.fragmentForProduct(requiredMetafields)
        }
    }
}

/**
 * Reads PromoEngineRepository.queryCollectionsWithProducts each time a query is built, so changing
 * the flag affects only queries built afterwards; both branches pass requiredMetafields through
 * unchanged.
 */
fun Storefront.ProductQuery.fragmentForProduct(requiredMetafields: List<Metafield>? = null) =
    if (PromoEngineRepository.queryCollectionsWithProducts) {
        this.fragmentForStandardProductWithCollections(requiredMetafields)
    } else {
        this.fragmentForStandardProduct(requiredMetafields)
    }

fun Storefront.ProductQuery.fragmentForStandardProduct(requiredMetafields: List<Metafield>? = null) = run {
    title()
    handle()
    tags()
    vendor()
    productType()
    availableForSale()
    onlineStoreUrl()
    options { options ->
        options.fragmentForProductOption()
    }
    descriptionHtml()
    // Variants are capped at 250 per product and use fragmentForProductVariant, which does not
    // select the parent product, so the nesting stops here instead of looping back into
    // fragmentForProduct.
    variants({ args ->
        args.first(250)
    }) { variantConnection ->
        variantConnection.fragmentForStandardVariant()
    }
    images({
        // Falls back to 100 when theme options are absent or leave maximumProductImages unset;
        // with maximumProductImages set to 8, first(8) is requested.
        val maxImages = BelvirexConfiguration.themeOptions?.maximumProductImages ?: 100
        it.first(maxImages)
    }) { imageConnection ->
        imageConnection.fragmentForStandardProductImage()
    }

    // For this store the first 30 metafields in the r1_product namespace are selected as a
    // connection, in addition to the aliased metafields below.
    if (ShopifyStoreRepository.isDressBarn()) {
        fragmentForProductMetafields("r1_product")
    }

    // As the last call in the run block, and because it returns its receiver, this makes
    // fragmentForStandardProduct return the ProductQuery, which
    // fragmentForStandardProductWithCollections relies on to chain collections.
    fragmentForProductMetafield(requiredMetafields)
}

/**
 * Adds only the handles of up to 100 collections the product belongs to, on top of the standard
 * product fields; no titles or page info are selected.
 */
fun Storefront.ProductQuery.fragmentForStandardProductWithCollections(requiredMetafields: List<Metafield>? = null) =
    this.fragmentForStandardProduct(requiredMetafields)
        .collections({ arg ->
            arg.first(100)
        }) { collectionsConnection ->
            collectionsConnection.edges { edge ->
                edge.node { collection ->
                    collection.handle()
                }
            }
        }

fun Storefront.ProductQuery.fragmentForProductMetafield(
    requiredMetafields: List<Metafield>?
): Storefront.ProductQuery {
    // Copies into a new list so the caller's list is not modified when global metafields are
    // appended; a null argument counts as empty.
    val finalRequiredMetafields = (requiredMetafields ?: emptyList()).toMutableList()

    // Global entries are appended after the caller's without deduplication, so an entry present in
    // both is requested twice. Two required plus one global metafield yield three aliased
    // metafield fields.
    finalRequiredMetafields.addAll(MetafieldRepository.globalMetafieldsRequired)

    // With no entries from either source the query is returned untouched and no metafield field is
    // added.
    if (finalRequiredMetafields.isEmpty()) {
        return this
    }

    // Each metafield is aliased so several can be requested on the same product
    finalRequiredMetafields.forEach { requiredMetafield ->
        withAlias(requiredMetafield.alias).metafield(
            requiredMetafield.namespace,
            requiredMetafield.key,
        ) { metafield ->
            metafield.key()
            // Only key and value are selected; each result appears under its metafield's alias.
            metafield.value()
        }
    }

    return this
}

fun Storefront.ProductOptionQuery.fragmentForProductOption() = run {
    name()
    values()
}

/**
 * Unlike fragmentForProductMetafield, this selects metafields as a connection of at most 30 with
 * cursors, and filters by namespace only when one is given; a null namespace sets no filter
 * argument.
 */
fun Storefront.ProductQuery.fragmentForProductMetafields(namespace: String? = null) = run {
    metafields(
        {
            it.first(30)
            namespace?.let(it::namespace)
        }
    ) { connection ->
        connection.edges { edge ->
            edge.cursor()
            edge.node { node ->
                node.key()
                node.value()
            }
        }
    }
}

/**
 * Selects images, whether a selling plan is required and up to 10 selling plan groups; no title or
 * variant fields are included.
 */
fun Storefront.ProductQuery.fragmentForProductWithSellingPlan() = run {
    images({
        val maxImages = BelvirexConfiguration.themeOptions?.maximumProductImages ?: 100
        it.first(maxImages)
    }) { imageConnection ->
        imageConnection.fragmentForStandardProductImage()
    }
    requiresSellingPlan()
    sellingPlanGroups(
        {
            it?.first(10)
        },
        {
            it.fragmentForStandardSellingPlanGroups()
        }
    )
}

fun Storefront.SellingPlanGroupConnectionQuery.fragmentForStandardSellingPlanGroups() = run {
    edges { edge ->
        edge.node { sellingPlanGroup ->
            sellingPlanGroup.fragmentForSellingPlanGroup()
        }
    }
}

fun Storefront.SellingPlanGroupQuery.fragmentForSellingPlanGroup() = run {
    // With up to 10 groups each holding up to 10 plans, one product can return at most 100 selling
    // plans.
    sellingPlans(
        {
            it.first(10)
        },
        { sellingPlans ->
            sellingPlans.edges { edge ->
                edge.node { sellingPlan ->
                    sellingPlan.fragmentForSellingPlan()
                }
            }
        }
    )
}

fun Storefront.SellingPlanQuery.fragmentForSellingPlan() = run {
    id()
    name()
    priceAdjustments { priceAdjustment ->
        priceAdjustment.fragmentForPriceAdjustment()
    }
}

fun Storefront.SellingPlanPriceAdjustmentQuery.fragmentForPriceAdjustment() = run {
    adjustmentValue { adjustmentValue ->
        adjustmentValue.fragmentForPriceAdjustmentValue()
    }
}

fun Storefront.SellingPlanPriceAdjustmentValueQuery.fragmentForPriceAdjustmentValue() = run {
    // The adjustment value is a union, so three inline fragments are selected and the response
    // fills only the branch matching its actual type: a fixed amount off, a fixed price, or a
    // percentage.
    onSellingPlanFixedAmountPriceAdjustment { fixedAmount ->
        fixedAmount.adjustmentAmount { sellingPlanAdjustmentPriceAmount ->
            sellingPlanAdjustmentPriceAmount.amount()
            sellingPlanAdjustmentPriceAmount.currencyCode()
        }
    }
    onSellingPlanFixedPriceAdjustment { fixedPrice ->
        fixedPrice.price { price ->
            price.amount()
            price.currencyCode()
        }
    }
    onSellingPlanPercentagePriceAdjustment { percentagePrice ->
        percentagePrice.adjustmentPercentage()
    }
}

/**
 * Selects hasNextPage and cursors besides each image's alt text and URL; how many images come back
 * depends on the caller's first() argument, such as the theme limit in fragmentForStandardProduct.
 */
fun Storefront.ImageConnectionQuery.fragmentForStandardProductImage(): Storefront.ImageConnectionQuery = run {
    pageInfo { page ->
        page.hasNextPage()
    }
    edges { imageEdge ->
        imageEdge.cursor()
        imageEdge.node { it.fragmentForImage() }
    }
}

fun Storefront.ImageQuery.fragmentForImage() = run {
    altText()
    url()
}

fun Storefront.ProductVariantConnectionQuery.fragmentForStandardVariant() = run {
    pageInfo { page ->
        page.hasNextPage()
    }
    edges { variantEdge ->
        variantEdge.cursor()
        variantEdge.node { variantNode ->
            variantNode.fragmentForProductVariant()
        }
    }
}

/**
 * Unlike fragmentForProductVariant, this also selects the parent product through
 * fragmentForProduct, so requiredMetafields and the collections flag apply to it; that product's
 * own variants use fragmentForProductVariant, which keeps the nesting one level deep.
 */
fun Storefront.ProductVariantQuery.fragmentForStandardProductVariant(requiredMetafields: List<Metafield>? = null) = run {
    selectedOptions { selectedOptions ->
        selectedOptions.fragmentForSelectedOption()
    }
    product { product ->
        product.fragmentForProduct(requiredMetafields)
    }
    title()
    availableForSale()
    image { image ->
        image.fragmentForImage()
    }
    fragmentForPrices()
    sku()
    optionalFragmentForProductTags()
}

/**
 * Used by product variant lists and checkout line items; it selects no parent product except the
 * tags that optionalFragmentForProductTags adds for one store.
 */
fun Storefront.ProductVariantQuery.fragmentForProductVariant() = run {
    title()
    availableForSale()
    fragmentForPrices()
    selectedOptions {
        it.fragmentForSelectedOption()
    }
    image { image ->
        image.fragmentForImage()
    }
    sku()
    optionalFragmentForProductTags()
}

fun Storefront.SelectedOptionQuery.fragmentForSelectedOption() = run {
    name()
    value()
}

/**
 * Checkout and customer user errors select the same three fields: the field path, the message and
 * the error code.
 */
fun Storefront.CheckoutUserErrorQuery.fragmentForError() = run {
    field()
    message()
    code()
}

fun Storefront.CustomerUserErrorQuery.fragmentForCustomerUserError() = run {
    field()
    message()
    code()
}

fun Storefront.CustomerQuery.fragmentToCreateCustomer(): Storefront.CustomerQuery = run {
    id()
    email()
    firstName()
    lastName()
}

fun Storefront.CustomerQuery.fragmentForCustomer(): Storefront.CustomerQuery = run {
    // Reuses the fields of fragmentToCreateCustomer, so both shapes share id, email and names.
    fragmentToCreateCustomer()
    displayName()
    phone()
    addresses(
        { it.first(2).reverse(true) },
        { addressConnection ->
            addressConnection.pageInfo { page ->
                page.hasNextPage()
            }
            addressConnection.edges { addressEdge ->
                addressEdge.node { address ->
                    address.fragmentForAddress()
                }
            }
        }
    )
}

fun Storefront.CustomerAccessTokenQuery.fragmentForToken() = run {
    accessToken()
    expiresAt()
}

/**
 * Selects the collection's title and handle plus its first productLimit products, 3 by default,
 * each built by fragmentForProductConnection with the given metafields.
 */
fun Storefront.CollectionQuery.fragmentForCollectionAndProducts(productLimit: Int = 3, requiredMetafields: List<Metafield>? = null): Storefront.CollectionQuery {
    return fragmentForCollectionOnly()
        .products(
            {
                it.first(productLimit)
            }
        ) { productConnection ->
            productConnection.fragmentForProductConnection(requiredMetafields)
        }
}

fun Storefront.CollectionQuery.fragmentForCollectionOnly() = run {
    title()
    handle()
}

fun Storefront.ShopQuery.fragmentForShop() = run {
    name()
    primaryDomain { domainQuery ->
        domainQuery.url()
    }
    shipsToCountries()
}

fun Storefront.CountryQuery.fragmentForCountry() = run {
    isoCode()
    currency { currency ->
        currency.isoCode()
    }
}

fun Storefront.OrderQuery.fragmentForOrder() = run {
    statusUrl()
    processedAt()
    totalPriceV2 { totalPrice ->
        totalPrice.fragmentForMoney()
    }
    // Only the titles of the first 10 line items are selected, next to the order's status URL,
    // processing time and total.
    lineItems({ it.first(10) }) { lineItemConnection ->
        lineItemConnection.edges { lineItemEdge ->
            lineItemEdge.node { lineItemNode ->
                lineItemNode.title()
            }
        }
    }
}

/**
 * Money fields go through fragmentForMoney, so each carries both amount and currency code.
 */
fun Storefront.CheckoutQuery.fragmentForCheckout(): Storefront.CheckoutQuery = run {
    ready()
    requiresShipping()
    taxesIncluded()
    email()
    // Up to 250 discount applications and 250 line items are selected; line items also carry
    // cursors for paging.
    discountApplications({ it.first(250) }) { discountConnection ->
        discountConnection.edges { discountEdge ->
            discountEdge.node { discountApplication ->
                discountApplication.fragmentForDiscountApplication()
            }
        }
    }
    shippingDiscountAllocations { discountNode ->
        discountNode.fragmentForDiscountAllocation()
    }
    // Gift cards report balance, amount used and presentment amount used, plus the card's last
    // characters.
    appliedGiftCards { giftCard ->
        giftCard.balanceV2 { balance ->
            balance.fragmentForMoney()
        }
        giftCard.amountUsedV2 { amountUsed ->
            amountUsed.fragmentForMoney()
        }
        giftCard.presentmentAmountUsed { presentmentAmountUsed ->
            presentmentAmountUsed.fragmentForMoney()
        }
        giftCard.lastCharacters()
    }
    shippingAddress { address ->
        address.fragmentForAddress()
    }
    shippingLine { shipping ->
        shipping.fragmentForShippingRate()
    }
    note()

    lineItems({ it.first(250) }) { lineItemConnection ->
        lineItemConnection.edges { lineItemEdge ->
            lineItemEdge.cursor()
            lineItemEdge.node { lineItem ->
                lineItem.fragmentForLineItem()
            }
        }
    }
    webUrl()
    currencyCode()
    subtotalPriceV2 { subtotalPrice ->
        subtotalPrice.fragmentForMoney()
    }
    totalTaxV2 { totalTax ->
        totalTax.fragmentForMoney()
    }
    totalPriceV2 { totalPrice ->
        totalPrice.fragmentForMoney()
    }
    paymentDueV2 { payment ->
        payment.fragmentForMoney()
    }
    // Rates sit under an object with its own ready flag; the chosen shipping line and the
    // available rates share fragmentForShippingRate, so both carry handle, title and price.
    availableShippingRates { rates ->
        rates.ready()
        rates.shippingRates { rate ->
            rate.fragmentForShippingRate()
        }
    }
    totalDuties { totalDuties ->
        totalDuties.fragmentForMoney()
    }
    ready()
    buyerIdentity { buyerIdentity ->
        buyerIdentity.countryCode()
    }
}

fun Storefront.MoneyV2Query.fragmentForMoney() = run {
    amount()
    currencyCode()
}

fun Storefront.ProductVariantQuery.fragmentForPrices() = run {
    priceV2 { price ->
        price.fragmentForMoney()
    }
    compareAtPriceV2 { compareAtPrice ->
        compareAtPrice.fragmentForMoney()
    }
}

fun Storefront.MailingAddressQuery.fragmentForAddress() = run {
    firstName()
    lastName()
    phone()
    address1()
    address2()
    city()
    country()
    countryCodeV2()
    province()
    provinceCode()
    zip()
}

/**
 * Declared with a block body and no run, so it returns Unit and cannot be chained like the other
 * fragments.
 */
fun Storefront.MediaConnectionQuery.fragmentForMedia() {
    pageInfo { page ->
        page.hasNextPage()
    }
    edges { edge ->
        edge.node { node ->
            node.onVideo { video ->
                video.sources { sources ->
                    sources.mimeType()
                    sources.url()
                    sources.height()
                    sources.width()
                }
            }
            node.onExternalVideo { externalVideo ->
                externalVideo.embeddedUrl()
            }
        }
    }
}

/**
 * Inline fragments cover three discount application kinds: code discounts report whether they
 * apply plus code and target, manual ones only their title, script ones their title and targeting.
 */
fun Storefront.DiscountApplicationQuery.fragmentForDiscountApplication() = run {
    onDiscountCodeApplication { discountCode ->
        discountCode.applicable()
        discountCode.code()
        discountCode.targetType()
    }
    onManualDiscountApplication { manualDiscount ->
        manualDiscount.title()
    }
    onScriptDiscountApplication { scriptDiscount ->
        scriptDiscount.title()
        scriptDiscount.targetType()
        scriptDiscount.targetSelection()
    }
}

fun Storefront.DiscountAllocationQuery.fragmentForDiscountAllocation() = run {
    allocatedAmount { allocatedAmount ->
        allocatedAmount.fragmentForMoney()
    }
    discountApplication { discountApplication ->
        discountApplication.fragmentForDiscountApplication()
    }
}

fun Storefront.CheckoutLineItemQuery.fragmentForLineItem() = run {
    // Each line item selects its variant without the full product, plus quantity, per-item
    // discount allocations and custom key/value attributes.
    variant { variant ->
        variant.fragmentForProductVariant()
    }
    title()
    quantity()
    discountAllocations { allocation ->
        allocation.fragmentForDiscountAllocation()
    }
    customAttributes { attribute ->
        attribute.key()
        attribute.value()
    }
}

fun Storefront.ShippingRateQuery.fragmentForShippingRate() = run {
    handle()
    title()
    priceV2 { price ->
        price.fragmentForMoney()
    }
}

/**
 * Selects first and last digits, masked number, brand, holder name and expiry; no full card number
 * field is requested.
 */
fun Storefront.CreditCardQuery.fragmentForCreditCard() = run {
    firstDigits()
    lastDigits()
    maskedNumber()
    brand()
    firstName()
    lastName()
    expiryMonth()
    expiryYear()
}

/**
 * Nests the full checkout fragment so the payment result carries the checkout, along with the
 * transaction's status and kind and any error message.
 */
fun Storefront.PaymentQuery.fragmentForPayment() = run {
    idempotencyKey()
    ready()
    test()
    nextActionUrl()
    amountV2 { amount ->
        amount.fragmentForMoney()
    }
    transaction { transaction ->
        transaction.statusV2()
        transaction.kind()
    }
    checkout { checkout ->
        checkout.fragmentForCheckout()
    }
    creditCard { creditCard ->
        creditCard.fragmentForCreditCard()
    }
    errorMessage()
}

/**
 * Adds up to 20 media items through fragmentForMedia and selects nothing else about the product.
 */
fun Storefront.ProductQuery.fragmentForExtendedProduct() = run {
    media({
        it.first(20)
    }) { media ->
        media.fragmentForMedia()
    }
}

/**
 * Both branches yield the ProductVariantQuery, so callers can chain on the result either way; for
 * any other store the receiver is returned with nothing added.
 */
fun Storefront.ProductVariantQuery.optionalFragmentForProductTags() =
    if (ShopifyStoreRepository.isCultureKings()) {
        product { it.tags() }
    } else {
        this
    }
