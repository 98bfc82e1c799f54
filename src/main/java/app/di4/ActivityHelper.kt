/*
 * Returns the given SettingsActivity unchanged, typed as a plain Activity.
 */
package app.di4

import android.app.Activity

import co.lorletix.mercury.ui.settings.SettingsActivity

open class ActivityHelper {
  fun asActivity(activity: SettingsActivity): Activity {
    return activity
  }
}
