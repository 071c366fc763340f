/*
 * Holds a collection's ids, titles and plus-size flag and makes them a Parcelable. writeToParcel
 * and createFromParcel must keep the same field order.
 */
package co.belvirex.datamodel.models.commerce

import android.os.Parcel
import android.os.Parcelable

data class BelvirexCollection(
    val id: String,
    val handle: String,
    val title: String,
    val displayTitle: String,
    val isPlusSize: Boolean = false
): Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BelvirexCollection> {
            // Reads the fields back in the exact order writeToParcel wrote them. A null string
            // read here throws at the !! check.
            override fun createFromParcel(parcel: Parcel): BelvirexCollection {
                return BelvirexCollection(
                    id = parcel.readString()!!,
                    handle = parcel.readString()!!,
                    title = parcel.readString()!!,
                    displayTitle = parcel.readString()!!,
                    isPlusSize = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<BelvirexCollection?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(handle)
            writeString(title)
            writeString(displayTitle)
            // The flag is written as an int, 1 for true and 0 for false. createFromParcel reads
            // any nonzero value as true.
            writeInt(if (isPlusSize) 1 else 0)
        }
    }
}
