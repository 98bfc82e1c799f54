/*
 * Dagger module exposing ManagePaymentMethodsActivity as Activity, so dependencies needing a
 * generic Activity get this screen instance.
 */
package di.paymentmethod

import android.app.Activity
import co.lorletix.mercury.ui.selvetia.ManagePaymentMethodsActivity
import dagger.Module
import dagger.Provides

@Module
open class ManagePaymentMethodsActivityModule {

    @Provides
    fun provideActivity(activity: ManagePaymentMethodsActivity): Activity = activity
}
