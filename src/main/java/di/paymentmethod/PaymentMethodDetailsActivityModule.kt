/*
 * Dagger module providing PaymentMethodDetailsActivity as the Activity type, so dependencies
 * injecting Activity receive this screen's instance.
 */
package di.paymentmethod

import android.app.Activity
import co.lorletix.mercury.ui.selvetia.PaymentMethodDetailsActivity
import dagger.Module
import dagger.Provides

@Module
open class PaymentMethodDetailsActivityModule {
    @Provides
    fun provideActivity(activity: PaymentMethodDetailsActivity): Activity = activity
}
