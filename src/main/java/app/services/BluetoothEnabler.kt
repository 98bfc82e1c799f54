/*
 * Asks the user to turn on Bluetooth through the system dialog and routes the answer to one stored
 * listener. The host activity must forward its onActivityResult here for that listener to fire.
 */
package app.services

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent

object BluetoothEnabler {
  private const val REQUEST_ENABLE_BT = 987
  private var pendingCallback: BluetoothResultListener? = null

  interface BluetoothResultListener {
    fun onResult(accepted: Boolean)
  }

  fun requestEnable(activity: Activity, callback: BluetoothResultListener) {
    pendingCallback = callback
    activity.startActivityForResult(
      Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
      REQUEST_ENABLE_BT
    )
  }

  fun onActivityResult(requestCode: Int, resultCode: Int): Boolean {
    if (requestCode == REQUEST_ENABLE_BT) {
      // Only RESULT_OK counts as accepted; the listener is cleared so it fires at most once.
      pendingCallback?.onResult(resultCode == Activity.RESULT_OK)
      pendingCallback = null
      return true
    }
    return false
  }
}
