/*
 * Requests the given runtime permissions for the activity through RxPermissions and emits whether
 * all of them were granted.
 */
package app.map

import android.app.Activity
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable

class PermissionRequester(private val activity: Activity) : maps.PermissionSource {

    override fun requestPermissions(vararg permissions: String): Observable<Boolean> =
            RxPermissions(activity).request(*permissions)

}
