/*
 * Carries one user membership record, decoded by Gson and passed between Android components as a
 * Parcelable. PlanModel reads its status and requiresSubscription to decide whether a plan is
 * current, canceled or cancellable.
 */
package app.membership

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserMembership(
    @SerializedName("_id") val id: String,
    @SerializedName("plan_id") val planId: String,
    @SerializedName("status") val status: String,
    @JvmField @SerializedName("requires_subscription") val requiresSubscription: Boolean,
    @SerializedName("end_at") val endAt: String
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The order here must match createFromParcel, and the boolean travels as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(planId)
        dest.writeString(status)
        dest.writeInt(if (requiresSubscription) 1 else 0)
        dest.writeString(endAt)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<UserMembership> = UserMembershipCreator()

    }

    class UserMembershipCreator : Parcelable.Creator<UserMembership> {

        /**
         * Every string is read with !!, so a null written for any of them throws here.
         */
        override fun createFromParcel(source: Parcel): UserMembership =
            UserMembership(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt() != 0,
                source.readString()!!
            )

        override fun newArray(size: Int): Array<UserMembership?> = arrayOfNulls(size)
    }

}
