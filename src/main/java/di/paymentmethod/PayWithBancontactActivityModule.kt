/*
 * Dagger module that supplies PayWithBancontactActivity wherever this graph requests a plain
 * Activity.
 */
package di.paymentmethod

import android.app.Activity
import co.lorletix.mercury.ui.selvetia.PayWithBancontactActivity
import dagger.Module
import dagger.Provides

@Module
open class PayWithBancontactActivityModule {
    @Provides
    fun provideActivity(activity: PayWithBancontactActivity): Activity = activity
}
