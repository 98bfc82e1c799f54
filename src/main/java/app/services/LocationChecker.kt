/*
 * Checks whether device location settings satisfy a request, using the Play services settings
 * client. When the check fails with a resolvable error, the system dialog opens, and its answer
 * returns later through the host activity's onActivityResult. Only one listener is stored at a
 * time. The object also lazily builds and reuses a single LocationRequest.
 */
package app.services

import android.app.Activity
import android.content.IntentSender
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.model.LatLng

object LocationChecker {
  private const val REQUEST_CHECK_SETTINGS = 34148

  private var resultCallback : LocationResultListener? = null

  private var locationRequest : LocationRequest? = null

  interface LocationResultListener {
    fun onResult(resultCode: Int)
  }

  /**
   * Checks the location settings; the outcome is reported to [callback].
   */
  fun checkLocationSettings2(
    activity: Activity,
    request: LocationRequest,
    callback: LocationResultListener?
  ) {
    // Assigning here replaces any listener left from an earlier check, so only the latest caller
    // hears a pending result.
    resultCallback = callback

    val builder = LocationSettingsRequest.Builder()
      .addLocationRequest(request)

    val client = LocationServices.getSettingsClient(activity)
    val task = client.checkLocationSettings(builder.build())

    // These listeners are registered with the activity, so they are scoped to its lifecycle rather
    // than kept beyond it.
    task.addOnSuccessListener(activity) {
      resultCallback?.onResult(Activity.RESULT_OK)
    }
    task.addOnFailureListener(activity) { exception ->
      if (exception is ResolvableApiException) {
        try {
          // On success the outcome arrives later in onActivityResult, so the listener is neither
          // called nor cleared here.
          exception.startResolutionForResult(activity,
            REQUEST_CHECK_SETTINGS)
          return@addOnFailureListener
        } catch (sendEx: IntentSender.SendIntentException) {
          // The listener receives only this code; the cancel report below is skipped.
          resultCallback?.onResult(2)
          return@addOnFailureListener
        }
      }
      // A failure that can't be resolved is reported as RESULT_CANCELED.
      resultCallback?.onResult(Activity.RESULT_CANCELED)
    }
  }

  fun onActivityResult(requestCode: Int, resultCode: Int) : Boolean {
    return if (requestCode == REQUEST_CHECK_SETTINGS) {
      // The dialog's raw resultCode is passed on unchanged, for example RESULT_OK or
      // RESULT_CANCELED.
      resultCallback?.onResult(resultCode)
      resultCallback = null
      true
    } else {
      false
    }
  }

  private val paris = LatLng(48.853400, 2.348800)

  fun getLocationRequest(): LocationRequest {
    if (null == locationRequest) {
      // High accuracy with a 4000 ms interval, updates no faster than every 1000 ms and only after
      // moving at least 5 meters.
      locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 4000)
        .setMinUpdateIntervalMillis(1000)
        .setMinUpdateDistanceMeters(5.0f)
        .build()
    }

    return locationRequest!!
  }
}
