// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, not served): asks the system for the
// permissions that are not granted yet and emits whether all of them are granted now.
package com.tbruyelle.rxpermissions2

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import io.reactivex.Observable

class RxPermissions(private val activity: Activity) {
    fun request(vararg permissions: String): Observable<Boolean> = Observable.fromCallable {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isNotEmpty()) ActivityCompat.requestPermissions(activity, missing.toTypedArray(), 0)
        missing.isEmpty()
    }
}
