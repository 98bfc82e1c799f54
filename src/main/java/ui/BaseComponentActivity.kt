/*
 * Gives CoreActivity-based screens the same result routing as BaseActivity. Activity results go to
 * BluetoothEnabler, then LocationChecker, then PaymentHelper. Permission results go to
 * PermissionHelper. Only results none of them claim reach CoreActivity, and SessionTracker is
 * reset after each destroy.
 */
package ui

import android.content.Intent
import app.core.CoreActivity
import app.services.BluetoothEnabler
import app.services.LocationChecker
import app.services.PermissionHelper
import app.services.SessionTracker
import payment.PaymentHelper

abstract class BaseComponentActivity : CoreActivity(){


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A code claimed by an earlier helper is never shown to a later one, so two helpers
        // sharing a request code would hide the later helper.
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
        SessionTracker.reset()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // PermissionHelper gets this activity, the code and the permission names, but not
        // grantResults.
        if(!PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions))
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

}
