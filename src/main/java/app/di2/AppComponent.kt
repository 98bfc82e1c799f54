package app.di2

import android.app.Application
import app.account.UserGateway
import app.prefs.AppPreferences
import app.settings.ui.LogoutController
import co.lorletix.mercury.PonyApp
import co.lorletix.mercury.background.flashlight.FlashLightService
import co.lorletix.mercury.ui.settings.SettingsActivity
import co.lorletix.mercury.ui.splash.SplashScreenActivity
import co.lorletix.mercury.ui.tutorial.TutorialActivity
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.android.AndroidInjectionModule
import dagger.android.ContributesAndroidInjector
import light.BlinkLight
import navigation.FindBikesNavigator
import org.koin.java.KoinJavaComponent

/**
 * The Dagger side of the app's graph: it fills the @Inject fields of the app and its activities,
 * taking each type from the Koin graph that PonyApp starts, so both hand out the same instances.
 */
@Component(modules = [AndroidInjectionModule::class, ActivityBindingModule::class, ServiceBindingModule::class, KoinBridgeModule::class])
interface AppComponent {
    fun inject(app: PonyApp)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder
        fun build(): AppComponent
    }

    companion object {
        fun builder(): Builder = DaggerAppComponent.builder()
    }
}

@Module
abstract class ActivityBindingModule {
    @ContributesAndroidInjector
    abstract fun splashScreenActivity(): SplashScreenActivity

    @ContributesAndroidInjector
    abstract fun tutorialActivity(): TutorialActivity

    @ContributesAndroidInjector(modules = [SettingsActivityModule::class])
    abstract fun settingsActivity(): SettingsActivity
}

@Module
object SettingsActivityModule {
    /** Logout leads to the map, started from the settings screen itself. */
    @Provides
    fun logoutController(activity: SettingsActivity, userGateway: UserGateway): LogoutController =
        LogoutController(FindBikesNavigator(activity), userGateway)
}

@Module
abstract class ServiceBindingModule {
    @ContributesAndroidInjector
    abstract fun flashLightService(): FlashLightService

    companion object {
        @Provides
        fun blinkLight(application: Application): BlinkLight = BlinkLight(application)
    }
}

@Module
object KoinBridgeModule {
    @Provides
    fun userGateway(): UserGateway = KoinJavaComponent.get(UserGateway::class.java)

    @Provides
    fun appPreferences(): AppPreferences = KoinJavaComponent.get(AppPreferences::class.java)
}
