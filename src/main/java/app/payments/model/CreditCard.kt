/*
 * Holds a saved card's brand, last four digits, optional id and default flag, and picks an icon
 * for the brand. It writes and reads its own Parcelable form by hand.
 */
package app.payments.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import co.lorletix.mercury.R
import com.stripe.android.model.CardBrand

data class CreditCard(
        val brand: String?,
        val last4: String?,
        var id: String? = null,
        var isDefault: Boolean = false
) : Parcelable {

    @DrawableRes
    fun getBrandIcon(): Int = when (brand) {
        // Compares brand with Stripe's brand codes; a null or any other brand gets the generic
        // card icon.
        CardBrand.Visa.code -> R.drawable.stripe_ic_visa
        CardBrand.MasterCard.code -> R.drawable.stripe_ic_mastercard
        else -> R.drawable.ic_card
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(brand)
        parcel.writeString(last4)
        parcel.writeString(id)
        // The Boolean is stored as an int. createFromParcel must read the fields back in this same
        // order: brand, last4, id, then the flag.
        parcel.writeInt(if (isDefault) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreditCard> {
        override fun createFromParcel(parcel: Parcel): CreditCard {
            return CreditCard(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<CreditCard?> {
            return arrayOfNulls(size)
        }
    }
}
