/*
 * Checks and requests Android runtime permissions and routes the outcome to a caller-supplied
 * listener. requestPermissions answers at once when everything is already granted. Otherwise it
 * stores the listener and asks the system, and the host activity must forward its result to
 * onRequestPermissionsResult, which reports to and clears that listener.
 */
package app.services

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionHelper {
    private const val PERMISSION_REQUEST_CODE = 986
    private val CAMERA_PERMISSIONS: Array<String> =
        arrayOf(Manifest.permission.CAMERA)
    private val MEDIA_PERMISSIONS: Array<String> = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    private val LOCATION_PERMISSIONS: Array<String> = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    
    interface PermissionListener {
        fun onPermissionResult(permissions: Array<String>, granted: Boolean)
    }
    
    /**
     * Holds only one waiting listener, so a second request before the result arrives replaces the
     * first, which is then never called.
     */
    private var pendingListener: PermissionListener? = null
    
    fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
        // An empty array yields true, so requesting no permissions reports granted immediately.
        return permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    fun getLocationPermissions(): Array<String> = LOCATION_PERMISSIONS

    fun onRequestPermissionsResult(
        context: Context,
        requestCode: Int,
        permissions: Array<String>
    ): Boolean {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // The grant flag is re-read from the current permission state, not taken from the
            // system's result arrays.
            pendingListener?.onPermissionResult(permissions, hasPermissions(context, permissions))
            pendingListener = null
            return true
        }
        return false
    }
    
    fun requestPermissions(
        activity: Activity,
        permissions: Array<String>,
        listener: PermissionListener
    ) {
        if (hasPermissions(activity, permissions)) {
            listener.onPermissionResult(permissions, true)
        } else {
            pendingListener = listener
            ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE)
        }
    }
}
