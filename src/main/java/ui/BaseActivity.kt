/*
 * Routes activity results and permission results to shared helper objects before the
 * AppCompatActivity base gets them. It also resets SessionTracker whenever the activity is
 * destroyed.
 */
package ui

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.services.BluetoothEnabler
import app.services.LocationChecker
import app.services.PermissionHelper
import app.services.SessionTracker
import payment.PaymentHelper

abstract class BaseActivity : AppCompatActivity() {


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The || chain stops at the first helper that returns true, so the order is Bluetooth,
        // then location, then payment. Only a request code that none of them claims reaches super.
        val isHandled =
            BluetoothEnabler.onActivityResult(requestCode, resultCode)
                    || LocationChecker.onActivityResult(requestCode, resultCode)
                    || PaymentHelper.handleActivityResult(requestCode, data)
        if (!isHandled) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs after super.onDestroy on every destroy, including ones caused by configuration
        // changes, because isFinishing is not checked.
        SessionTracker.reset()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Permission results that PermissionHelper reports as handled never reach super.
        if(!PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions))
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
