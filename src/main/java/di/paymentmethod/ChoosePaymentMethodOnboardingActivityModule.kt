/*
 * Dagger module binding ChoosePaymentMethodOnboardingActivity to the Activity type, so injections
 * of Activity in this graph receive that screen.
 */
package di.paymentmethod

import android.app.Activity
import co.lorletix.mercury.ui.selvetia.ChoosePaymentMethodOnboardingActivity
import dagger.Module
import dagger.Provides

@Module
open class ChoosePaymentMethodOnboardingActivityModule {
    @Provides
    fun provideActivity(activity: ChoosePaymentMethodOnboardingActivity): Activity = activity
}
