package co.lorletix.mercury.data.user.model

/** A user profile's status as the backend stores it. */
enum class ProfileStatusEnum {
    authorised,
    refund_requested,
    blocked
}
