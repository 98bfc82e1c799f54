/*
 * Holds per-topic notification switches, each off unless set; @JvmField exposes each one as a
 * plain Java field under exactly these names.
 */
package co.lorletix.mercury.data.user.model

data class NotificationSettings (@JvmField val aapOPSReport: Boolean = false,
                                 @JvmField val aapRideEnded: Boolean = false,
                                 @JvmField val aapRideStarted: Boolean = false,
                                 @JvmField val userNotifications: Boolean = false,
                                 @JvmField val brand_game: Boolean = false)
