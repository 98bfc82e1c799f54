/*
 * Sends named events and user properties to Firebase Analytics through one FirebaseAnalytics
 * instance held in a singleton. init must run before any method that touches that instance,
 * because reading the lateinit field earlier throws. Every public log method goes through
 * logEvent, which builds a Bundle tagged with the event name, lets an optional lambda add
 * parameters, and passes it to Firebase. The object also keeps a process-wide counter and exposes
 * the nullable cached user id as a non-null string that falls back to empty.
 */
package app.services

import android.content.Context
import android.os.Bundle
import co.lorletix.mercury.data.user.model.UserModel
import com.google.firebase.analytics.FirebaseAnalytics
import analytics.ParamsBuilder

object Analytics {
  private var cachedUserId: String? = null
  private val paramsBuilder = ParamsBuilder()

  /*****************************************************************************/
  /*                                                      SINGLETON INSTANCE   */
  /*****************************************************************************/
  private lateinit var _firebaseAnalyticsInstance: FirebaseAnalytics

  /*****************************************************************************/
  /*                                                         INITIALIZATION    */
  /*****************************************************************************/

  fun init(context: Context) {
    // Checking the lateinit property reference lets init detect an earlier call without touching
    // the field, so the instance is bound at most once per process.
    if (this::_firebaseAnalyticsInstance.isInitialized) {
      throw IllegalStateException("Can only be set once")
    }

    // getInstance receives the caller's context, and the resulting instance is then shared by
    // every event and user-property call below.
    _firebaseAnalyticsInstance = FirebaseAnalytics.getInstance(context)
  }

  /*****************************************************************************/
  /*                                                               COUNTER     */
  /*****************************************************************************/

  private var counter = 0
  /**
   * This is a post-increment, so it returns the current value before increasing it: the first call
   * gives 0, the next 1, and so on until the process ends.
   */
  fun nextCounter() = counter++

  val cachedUserId_safe: String
    get() = cachedUserId ?: ""

  /*****************************************************************************/
  /*                                                              EVENT LOGS   */
  /*****************************************************************************/

  private fun logEvent(eventName: String, paramAppender: (Bundle) -> Unit = {}) {
    // The bundle already holds the "event" key before the appender runs, so an appender that
    // writes "event" replaces the name.
    val bundle = buildBundle(eventName)
    // The appender mutates the same bundle in place; its default is a no-op, so events without
    // extra data carry only the "event" entry.
    paramAppender(bundle)
    _firebaseAnalyticsInstance.logEvent(eventName, bundle)
  }

  /*****************************************************************************/
  /*                                                      USER PROPERTIES      */
  /*****************************************************************************/

  fun setUserProperties(user: UserModel) {
    // The user id and the three properties are pushed one call at a time, and each user property
    // value is passed as a string, hence the toString on the boolean.
    _firebaseAnalyticsInstance.setUserId(user.userId)
    _firebaseAnalyticsInstance.setUserProperty("phone", user.phoneNumber)
    _firebaseAnalyticsInstance.setUserProperty("region", user.region)
    _firebaseAnalyticsInstance.setUserProperty("isPonyAngel", user.isPonyAngel.toString())
  }

  fun clearUserProperties() {
    _firebaseAnalyticsInstance.setUserId("")
    _firebaseAnalyticsInstance.setUserProperty("phone", "")
    _firebaseAnalyticsInstance.setUserProperty("isPonyAngel", "")
  }

  /*****************************************************************************/
  /*                                                                EVENTS     */
  /*****************************************************************************/

  fun logScannerView() {
    logEvent("on_scanner_view")
  }

  fun logBackendResponse() {
    logEvent("backend_response")
  }

  fun logUserLoggedInForUnlocking() {
    logEvent("user_logged_in_for_unlocking")
  }

  fun logUnlockButtonClick() {
    logEvent("unlock_button_click")
  }

  fun logSendUnlockRequest() {
    logEvent("send_unlock_request")
  }

  fun logScannedQrCode(code: String) {
    // For example, logScannedQrCode("ABC") sends "scanned_qr_code" with the bundle
    // {event="scanned_qr_code", code="ABC"}.
    logEvent("scanned_qr_code") {
      it.putString("code", code)
    }
  }

  /*****************************************************************************/
  /*                                                              BUILDERS     */
  /*****************************************************************************/
  private fun buildBundle(eventName: String): Bundle {
    // A fresh Bundle is built for every event, so parameters never leak from one logged event into
    // the next.
    val bundle = Bundle()
    bundle.putString("event", eventName)
    return bundle
  }
}
