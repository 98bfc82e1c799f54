/*
 * Dagger module that supplies SolroNixActivity as the Activity dependency by returning the same
 * instance.
 */
package app.solronix.di

import android.app.Activity
import co.lorletix.mercury.ui.solronix.SolroNixActivity
import dagger.Module
import dagger.Provides

@Module
open class SolroNixActivityModule {
    @Provides
    fun provideActivity(activity: SolroNixActivity): Activity = activity
}
