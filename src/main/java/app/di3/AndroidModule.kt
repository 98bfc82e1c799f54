/*
 * Supplies Android-side dependencies from the Application: the application itself as Context, its
 * Resources, a locale code read from those Resources, and device and preference wrappers over the
 * Context. Build the Application first, then Context or Resources.
 */
package app.di3

import android.app.Application
import android.content.Context
import android.content.res.Resources
import app.device.DeviceGateway
import app.device.DeviceGatewayImpl
import app.extensions.localeLanguage
import app.prefs.AppPreferences
import app.session.AppSession
import app.session.PaymentStore

class AndroidModule {

    fun provideDeviceGateway(context: Context): DeviceGateway = DeviceGatewayImpl(context)

    fun provideContext(application: Application): Context = application

    fun provideLocaleCode(
        resources: Resources
    ): String = resources.localeLanguage

    fun provideResources(application: Application): Resources = application.resources

    /**
     * Returns AppSession itself instead of constructing a new store.
     */
    fun provideStore(): PaymentStore = AppSession

    fun provideLocalStorage(context: Context): AppPreferences = AppPreferences(context)
}
