/*
 * Holds one product review and parcels it field by field, with the creator reading back in the
 * exact write order.
 */
package co.belvirex.app.models

import android.os.Parcel
import android.os.Parcelable

data class Review (
    val title: String,
    val user: String,
    val content: String,
    val score: Float,
    val verifiedBuyer: Boolean = false,
    val email: String? = null
    ): Parcelable {
    companion object CREATOR : Parcelable.Creator<Review> {
        override fun createFromParcel(parcel: Parcel): Review {
            // The !! on the first three reads throws if a null string was parcelled for title,
            // user or content.
            return Review(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readFloat(),
                parcel.readInt() != 0,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Review?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(user)
        parcel.writeString(content)
        parcel.writeFloat(score)
        // Booleans are parcelled as 1 or 0; the reader treats any nonzero int as true.
        parcel.writeInt(if (verifiedBuyer) 1 else 0)
        parcel.writeString(email)
    }
}
