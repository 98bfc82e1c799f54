package app.obmetix

import android.app.Activity
import co.lorletix.mercury.ui.obmetix.ObmeTixActivity

/**
 * provideActivity is not open, so subclasses cannot change what it returns.
 */
open class ActivityProvider {

  /**
   * Returns the same instance, typed as plain Activity.
   */
  fun provideActivity(activity: ObmeTixActivity): Activity = activity
}
