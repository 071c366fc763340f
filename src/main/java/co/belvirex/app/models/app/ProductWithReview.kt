package co.belvirex.app.models.app

import android.os.Parcelable

import co.belvirex.app.models.ProductReview

import com.shopify.buy3.Storefront

import kotlinx.parcelize.Parcelize

/**
 * Used as a data object to hold a product together with its review.
 */
@Parcelize
data class ProductWithReview(
    val product: Storefront.Product,
    val productReview: ProductReview
) : Parcelable
