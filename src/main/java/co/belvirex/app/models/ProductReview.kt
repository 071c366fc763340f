/*
 * Holds a product's review total, average rating and reviews, and parcels them as total, rating,
 * review count, then each Review in turn.
 */
package co.belvirex.app.models

import android.os.Parcel
import android.os.Parcelable

data class ProductReview(
    val total: Int,
    val averageRating: Float,
    val reviews : List<Review>
): Parcelable {
    companion object CREATOR : Parcelable.Creator<ProductReview> {
        override fun createFromParcel(parcel: Parcel): ProductReview {
            // Reads fields in writeToParcel's order; the count read third sets how many Reviews
            // follow.
            return ProductReview(parcel.readInt(), parcel.readFloat(), List(parcel.readInt()) { Review.createFromParcel(parcel) })
        }

        override fun newArray(size: Int): Array<ProductReview?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total)
        parcel.writeFloat(averageRating)
        parcel.writeInt(reviews.size)
        reviews.forEach { it.writeToParcel(parcel, flags) }
    }
}
