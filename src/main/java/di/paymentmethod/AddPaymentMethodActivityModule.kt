/*
 * Dagger module that hands the injected AddPaymentMethodActivity to any binding asking for a plain
 * Activity.
 */
package di.paymentmethod

import android.app.Activity
import co.lorletix.mercury.ui.selvetia.AddPaymentMethodActivity
import dagger.Module
import dagger.Provides

@Module
open class AddPaymentMethodActivityModule {

    @Provides
    fun provideActivity(activity: AddPaymentMethodActivity): Activity = activity
}
