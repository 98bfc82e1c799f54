package pelvovo

import android.app.Activity
import co.lorletix.mercury.ui.pelvovo.PelvoVoActivity

open class ActivityProvider {
    /**
     * Returns the same activity, typed only as the plain Activity.
     */
    fun provideActivity(activity: PelvoVoActivity): Activity {
        return activity
    }
}
