/*
 * Defines a closed set of analytics events, each with a fixed event name and an optional parameter
 * map. Events without data are objects whose params is null. Events with data are data classes
 * that build their map from constructor values once, at construction. Map values are typed Any?,
 * and can be strings, a Date, Booleans, lists or a null Int, so any consumer must convert them.
 * Keys mix spaced and snake_case forms and must be matched exactly as written.
 */
package app.services

import java.util.Date

/**
 * params defaults to null rather than an empty map, so code reading it has to handle null for
 * every object event.
 */
sealed class AnalyticsEvent(val eventName: String, val params: Map<String, Any?>? = null) {
  data class ScanningView(val entryPoint: String) : AnalyticsEvent("scanning_view", mapOf("Entry point" to entryPoint))
  object OpeningLoader : AnalyticsEvent("opening_loader")
  object LockingLoaderView : AnalyticsEvent("locking_loader_view")
  object SignUpOrLogInStarted : AnalyticsEvent("sign_up_or_log_in_started")
  data class EmailRequestView(val email: String) : AnalyticsEvent("email_request_view",mapOf("email" to email))
  /**
   * The registration date goes into the map as a Date object, not a formatted string.
   */
  data class SignupCompleted(val uid: String, val phoneNumber: String, val registrationDate: Date, val email: String) : AnalyticsEvent("sign_up_completed", mapOf("user_id" to uid, "phone_number" to phoneNumber, "Registration Date" to registrationDate, "Email" to email))
  data class LoginCompleted(val uid: String, val phoneNumber: String, val verified: Boolean) : AnalyticsEvent("login_completed", mapOf("user_id" to uid, "phoneNumber" to phoneNumber, "Verify phone number" to verified))
  object MapView : AnalyticsEvent("map_view")
  data class UnlockFlowStarted(val entryPoint: String) : AnalyticsEvent("unlock_flow_started", mapOf("Entry point" to entryPoint))
  data class NotificationOpened(val notifId: String) : AnalyticsEvent("open_notif", mapOf("notif_id" to notifId))
  data class TripInitiated(val entryPoint: String) : AnalyticsEvent("trip_initiated", mapOf("Entry point" to entryPoint))
  data class ViewManagePaymentMethods(val entryPoint: String) : AnalyticsEvent("view_manage_payment_methods", mapOf("Entry point" to entryPoint))
  data class PaymentMethodAdded(val entryPoint: String, val pmType: String) : AnalyticsEvent("payment_method_added", mapOf("Entry point" to entryPoint, "payment_method_type" to pmType))
  /**
   * The event strings use "brand_game" while these class names use FenriBex, so searching logged
   * data means using the string, not the class name.
   */
  object ClickWheelFenriBex : AnalyticsEvent("click_wheel_brand_game")
  object TurnWheelFenriBex : AnalyticsEvent("turn_wheel_brand_game")
  data class FenriBexWon(val prize: String) : AnalyticsEvent("brand_game_won",mapOf("Coupon description" to prize))
  object FenriBexLost : AnalyticsEvent("brand_game_lost")
  object TimeoutModalPause : AnalyticsEvent("timeout_modal_pause")
  object TimeoutModalEndTrip : AnalyticsEvent("timeout_modal_end_trip")
  /**
   * ok defaults to true, so TripSummaryView() produces {"View trip summary"=true}.
   */
  data class TripSummaryView(val ok : Boolean = true) : AnalyticsEvent("trip_summary_view",mapOf("View trip summary" to ok))
  data class ClickSubmitEndTripPicture(val tripIds: List<String>) : AnalyticsEvent("click_submit_end_trip_picture",mapOf("trip_ids" to tripIds))
  /**
   * rating is nullable, so the map can hold a null value under "Rating"; reasons stays a List
   * value inside the map.
   */
  data class TripRated(val rating: Int?, val reasons: List<String>, val comment: String) : AnalyticsEvent("trip_rated", mapOf("Rating" to rating, "Bad rating reason" to reasons, "Bad rating comments" to comment))
}
