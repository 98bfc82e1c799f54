/*
 * Declares the Koin modules that build the app's object graph. coreModule holds app-wide
 * singletons and factories, featureModule and activityBindingModule hold helpers bound to an
 * Activity, and dataModule pulls in the data layer by inclusion. A single is built once and
 * shared, while a factory builds a new instance on each request. Definitions that take an Activity
 * can only be resolved when that Activity is passed as a definition parameter. KeyValueStore needs
 * Gson from AppModule2, so dataModule has to be loaded with coreModule.
 */
package app.di

import android.app.Activity
import android.content.SharedPreferences
import android.content.res.Resources
import app.account.UserGateway
import app.browser.BrowserLauncher
import app.browser.BrowserLauncherImpl
// The riding launchers: RidingLauncher is the RidingNavigator (no *Impl classes exist).
import app.deeplink.DeepLinkHandler
import app.parking.UserRegionInteractor
import app.promo.AddPromoCodeNavigator
import app.settings.SettingsNavigator
import app.wallet.UserBalanceInteractor
import app.deeplink.DeepLinkRouter
import app.dialog.DialogPresenter
import app.dialog.DialogPresenterImpl
import app.extensions.userPreferences
import app.portal.PortalRenderer
import app.portal.PortalRendererImpl
import app.prefs.AppPreferences
import app.provider.Provider
import app.repository.Repository
import app.review.ReviewPrompter
import app.review.ReviewPrompterImpl
import app.session.AppSession
import app.session.PaymentStore
import app.share.ShareLauncher
import app.share.ShareLauncherImpl
import app.storage.PreferencesKeyValueStore
import app.storage.KeyValueStore
import app.support.SupportLauncher
import app.support.SupportLauncherImpl
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import app.map.VehicleMapPresenter
import riding.RidingLauncher
// import riding.RidingLauncherImpl
import riding.RidingNavigator
// import riding.navigation.RidingNavigatorImpl
import app.map.PermissionRequester
import maps.PermissionSource
import navigation.UnlockNavigator
import app.device.DeviceGateway
import app.device.DeviceGatewayImpl
import config.ConfigInteractor
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import org.koin.core.qualifier.named

val coreModule = module {
    // SupervisorJob stops one failing child coroutine from cancelling the rest of this shared
    // scope, and Dispatchers.Default keeps its work off the main thread.
    single<CoroutineScope> { CoroutineScope(SupervisorJob() + Dispatchers.Default) }
    // Every PaymentStore consumer, such as DeepLinkRouter and VehicleMapPresenter, receives the
    // same AppSession.
    single<PaymentStore> { AppSession }
    // These are the application's Resources, not an Activity's, and the LocaleCode definition
    // reads its configuration.
    single<Resources> { androidApplication().resources }
    single<SharedPreferences> { androidContext().userPreferences }
    // Gson comes from AppModule2, which dataModule includes.
    single<KeyValueStore> { PreferencesKeyValueStore(get<Gson>(), get<SharedPreferences>()) }
    // The Activity is passed in as a definition parameter
    factory<DeepLinkHandler> { (activity: Activity) -> DeepLinkRouter(context = activity, store = get<PaymentStore>(), scope = get<CoroutineScope>()) }
    single<DeviceGateway> { DeviceGatewayImpl(androidContext()) }
    single<AppPreferences> { AppPreferences(androidContext()) }
// Presenters & Locale
    factory {
        // Each request builds a new presenter over the shared singletons, and resolution fails
        // unless every dependency listed here has a definition in a loaded module.
        VehicleMapPresenter(
            context = androidContext(),
            paymentStore = get<PaymentStore>(),
            user = get<UserGateway>(),
            device = get<DeviceGateway>(),
            repository = get<Repository>(),
            provider = get<Provider>(),
            config = get<ConfigInteractor>()
        )
    }
    // This is a factory, so it reads the configuration again on each request. locales[0] is the
    // top preferred locale, so a list of fr-CA then en gives "fr". The qualifier is needed to
    // request this String.
    factory<String>(named("LocaleCode")) { get<Resources>().configuration.locales[0].language }
    // The bare get() takes its type from the constructor parameter.
    factory { UserRegionInteractor(get()) }
    factory { UserBalanceInteractor(get()) }

}

// Each definition is created for the Activity passed in as a parameter
val featureModule = module {
    factory<PortalRenderer> { (activity: Activity) -> PortalRendererImpl(activity) }
    factory<RidingLauncher> { (activity: Activity) -> RidingLauncher(activity) }
    // Requesting RidingNavigator also yields a RidingLauncher, but as a new instance that is
    // separate from one requested as RidingLauncher.
    factory<RidingNavigator> { (activity: Activity) -> RidingLauncher(activity) }
    factory<DialogPresenter> { (activity: Activity) -> DialogPresenterImpl(activity) }
    factory<UnlockNavigator> { (activity: Activity) -> UnlockNavigator(activity) }
    factory { (activity: Activity) -> SettingsNavigator(activity) }
    factory { (activity: Activity) -> AddPromoCodeNavigator(activity) }
    factory<ShareLauncher> { (activity: Activity) -> ShareLauncherImpl(activity) }
    factory<BrowserLauncher> { (activity: Activity) -> BrowserLauncherImpl(activity) }
    factory<ReviewPrompter> { (activity: Activity) -> ReviewPrompterImpl(activity) }
    factory<SupportLauncher> { (activity: Activity) -> SupportLauncherImpl(activity) }
}

/**
 * This module is empty, so loading it adds no definitions.
 */
val screenModule = module {}

val activityBindingModule = module {
    // Requesting a PermissionSource yields a PermissionRequester for the given Activity.
    factory<PermissionSource> { (activity: Activity) -> PermissionRequester(activity) }
}

val featureModuleBindings = module {}

// The data layer (Firebase, network, repositories and APIs) and the view models.
val dataModule = module {
    // Loading dataModule loads every definition of AppModule2 and ServiceModule.
    includes(AppModule2, ServiceModule)
}
