/*
 * Dagger module that supplies the ObmeTixActivity wherever a plain Activity is injected.
 */
package app.obmetix

import android.app.Activity
import co.lorletix.mercury.ui.obmetix.ObmeTixActivity
import dagger.Module
import dagger.Provides

@Module
open class ActivityProvider {

  @Provides
  fun provideActivity(activity: ObmeTixActivity): Activity = activity
}
