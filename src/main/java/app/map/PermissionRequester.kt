package app.map

import android.app.Activity
import cn.g_2

class PermissionRequester(private val activity: Activity) : maps.PermissionSource {

    /**
     * Passes the names unchanged to a helper built fresh on each call for this activity.
     */
    override fun requestPermissions(vararg permissions: String): g_2<Boolean> =
            gm.b_2(activity).l(*permissions)

}
