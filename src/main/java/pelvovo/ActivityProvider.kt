/*
 * Dagger module that supplies the PelvoVoActivity instance wherever a plain Activity is injected.
 */
package pelvovo

import android.app.Activity
import co.lorletix.mercury.ui.pelvovo.PelvoVoActivity
import dagger.Module
import dagger.Provides

@Module
open class ActivityProvider {
    @Provides
    fun provideActivity(activity: PelvoVoActivity): Activity {
        return activity
    }
}
