package maps

import io.reactivex.Observable

/** Asks the user for runtime permissions; emits whether they are all granted. */
interface PermissionSource {
    fun requestPermissions(vararg permissions: String): Observable<Boolean>
}
