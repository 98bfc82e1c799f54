/*
 * Returns the given EnterLockIdActivity unchanged, typed as a plain Activity.
 */
package app.lockid.di

import android.app.Activity
import co.lorletix.mercury.ui.enterlockid.EnterLockIdActivity

open class EnterLockIdActivityModule {
    fun provideActivity(activity: EnterLockIdActivity): Activity = activity
}
