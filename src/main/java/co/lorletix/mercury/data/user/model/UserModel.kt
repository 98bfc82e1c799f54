/*
 * Holds one user's profile, balance, trips, reservations and settings as a plain data holder with
 * no behaviour beyond two derived checks. Every constructor parameter has a default, so Kotlin
 * also generates a no-argument constructor for the JVM. Because of `@JvmField`, the boolean flags
 * are public fields that keep their written names rather than being exposed through accessor
 * methods. `isAngel` and `isBlocked` are computed from the stored fields and are not stored
 * themselves.
 */
package co.lorletix.mercury.data.user.model

import co.lorletix.mercury.entities.Position
import com.google.firebase.database.IgnoreExtraProperties

/**
 * The Firebase mapper skips keys in the stored data that match no property here instead of warning
 * about them.
 */
@IgnoreExtraProperties
data class UserModel(

    val creditBalance: Long = 0,
    val phoneNumber: String? = null,
    val position: Position? = null,
    val region: String? = null,
    val userId: String? = null,
    val currency: String? = null,
    var deposit: DepositModel? = null,
    val status: ProfileStatusEnum? = null,
    val email: String? = "",
    val full_name: String? = "",
    @JvmField
    val isPonyAngel: Boolean = false,
    @JvmField
    val isAAPFreeTrial: Boolean = false,
    @JvmField
    val isGIGUser: Boolean = false,
    val id_verification: IdVerificationModel? = null,
    val need_terms_approval: Map<String, Boolean>? = null,
    val devices: Map<String, List<String>>? = null,
    val remaining_authorize_rider_coupon_rides: Long? = null,
    val ongoing_trip: Trip? = null,
    val ongoing_group_ride: Map<String, @JvmSuppressWildcards Trip>? = null,
    val last_trip: Trip? = null,
    val last_summary_view: SummaryInfos? = null,
    val stats: UserStatsModel? = null,
    val rider_referral_coupon: String? = null,
    val rider_referral_total_redemptions: Long = 0,
    val rider_referral_total_minutes_earned: Long = 0,

    val in_apps: Map<String, @JvmSuppressWildcards Boolean>? = null,

    val language: String? = null,

    val notificationSettings: NotificationSettings? = null,

    val last_brand_game_timestamp: String? = null,

    @JvmField
    val beginner_mode: Boolean = false,

    val outstanding_payment_warning_created_at: String? = null,

    val first_name: String? = null,
    val last_name: String? = null,
    val birth_date: String? = null,
    val address: String? = null,
    val address_line2: String? = null,
    val post_code: String? = null,
    val city: String? = null,
    val country: String? = null,
    val company_name: String? = null,
    @JvmField
    val is_professional: Boolean? = null,
    val vat_number: String? = null,
    val siret: String? = null,

    val reservations: Map<String, @JvmSuppressWildcards UserReservation>? = null,

    val allowed_device: String? = null,

    val push_token: String? = null
) {

    // A Ponyangel that is not on the free trial
    val isAngel: Boolean get() = isPonyAngel && !isAAPFreeTrial

    // True only for `blocked`; a null status counts as not blocked.
    fun isBlocked() = status == ProfileStatusEnum.blocked
}
