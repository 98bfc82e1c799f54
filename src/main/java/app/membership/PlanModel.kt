/*
 * Holds one membership plan, decoded by Gson from the annotated JSON keys and passed between
 * Android components as a Parcelable. writeToParcel and PlanModelCreator.createFromParcel must
 * stay in lockstep. Fields go out and come back in the same order, booleans travel as 1/0 ints,
 * and the optional old cost sits behind a presence flag. The userMembership attached after
 * construction drives the current, canceled and cancellable checks.
 */
package app.membership

import android.os.Parcel
import android.os.Parcelable
import app.api.model.Cost
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class PlanModel(
    @SerializedName("_id") val id: String,
    @SerializedName("cost") val cost: Cost,
    @SerializedName("old_cost") val oldCost: Cost? = null,
    @SerializedName("plan_type_localized") val planType: String,
    @SerializedName("name_localized") val name: String,
    @SerializedName("title_localized") val title: String? = null,
    @SerializedName("description_localized") val description: String,
    @SerializedName("max_length_per_day_localized") val maxLengthPerDay: String? = null,
    @SerializedName("max_length_per_trip_localized") val maxLengthPerTrip: String? = null,
    @SerializedName("max_trips_per_day_localized") val maxTripsPerDay: String? = null,
    @SerializedName("max_trips_localized") val maxTrips: String? = null,
    @SerializedName("vehicle_types") val vehicleTypes: List<String>? = null,
    @JvmField @SerializedName("requires_subscription") val requiresSubscription: Boolean,
    @JvmField @SerializedName("free_unlock") val freeUnlock: Boolean,
    @JvmField @SerializedName("free_minutes") val freeMinutes: Boolean,
    @SerializedName("warning_localized") val warning: String? = null
) : Parcelable {

    /**
     * Declared outside the constructor, so it is not part of equals, hashCode or copy. The parcel
     * code neither writes nor reads it, so a parceled copy comes back with null here.
     */
    var userMembership: UserMembership? = null

    /**
     * Checks the membership's requiresSubscription, not the plan's own field. It is false when no
     * membership is attached or when the membership is already canceled.
     */
    val isCancellable: Boolean get() =
        userMembership?.requiresSubscription == true && !isCancelled

    /**
     * With no membership, the null-safe equals compares null with "canceled" and yields false. The
     * match is case-sensitive.
     */
    val isCancelled: Boolean get() =
        userMembership?.status.equals("canceled")

    val isCurrent: Boolean get() =
        userMembership != null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // Cost writes itself inline, and createFromParcel reads it back through Cost's creator,
        // which must consume exactly these values.
        cost.writeToParcel(dest, flags)
        // presence flag followed by the optional old cost
        oldCost?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        dest.writeString(planType)
        dest.writeString(name)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(maxLengthPerDay)
        dest.writeString(maxLengthPerTrip)
        dest.writeString(maxTripsPerDay)
        dest.writeString(maxTrips)
        // A null list is written as length -1, and createStringArrayList turns it back into null.
        dest.writeStringList(vehicleTypes)
        dest.writeInt(if (requiresSubscription) 1 else 0)
        dest.writeInt(if (freeUnlock) 1 else 0)
        dest.writeInt(if (freeMinutes) 1 else 0)
        dest.writeString(warning)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PlanModel> = PlanModelCreator()

    }

    class PlanModelCreator : Parcelable.Creator<PlanModel> {

        /**
         * Reads in the exact write order. The !! on id, planType, name and description throws if a
         * null string was written for any of them.
         */
        override fun createFromParcel(source: Parcel): PlanModel =
            PlanModel(
                source.readString()!!,
                parcelableCreator<Cost>().createFromParcel(source),
                if (source.readInt() == 0) {
                    null
                } else {
                    parcelableCreator<Cost>().createFromParcel(source)
                },
                source.readString()!!,
                source.readString()!!,
                source.readString(),
                source.readString()!!,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.createStringArrayList(),
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readString()
            )

        override fun newArray(size: Int): Array<PlanModel?> = arrayOfNulls(size)

    }

}
