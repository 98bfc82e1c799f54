/*
 * Carries an integer amount and a currency string, and lets Android pass it between components
 * through a Parcel, with CREATOR rebuilding it.
 */
package co.lorletix.mercury.entities

import android.os.Parcel
import android.os.Parcelable

data class Cash(val amount: Int, val currency: String) : Parcelable {
    companion object {
        const val TRANSFERT_MIN = 1000

        @Suppress("unused")
        @JvmField val CREATOR: Parcelable.Creator<Cash> = Creator()
    }

    class Creator : Parcelable.Creator<Cash> {
        override fun createFromParcel(parcel: Parcel): Cash {
            // Reads the fields in the same order writeToParcel writes them; a null currency string
            // throws here.
            return Cash(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Cash?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(amount)
        out.writeString(currency)
    }
}
