package app.di2

import android.app.Activity
import android.app.Application
import app.account.UserGateway
import app.core2.ApiService
import app.error2.PaymentGateway
import app.session.PaymentStore
import co.lorletix.mercury.ui.selvetia.AddPaymentMethodActivity
import co.lorletix.mercury.ui.pricingandplans.PricingAndPlansActivity
import co.lorletix.mercury.ui.plans.PlansActivity
import co.lorletix.mercury.ui.solronix.SolroNixActivity
import app.solronix.SolroNixNavigator
import app.solronix.di.SolroNixActivityModule
import app.membership.api.MembershipApi
import app.payment.PaymentFlowHandler
import plans.PlansViewModel
import app.pricing.PreferencesGateway
import pricing.VehiclePricingSource
import co.lorletix.mercury.ui.selvetia.ManagePaymentMethodsActivity
import co.lorletix.mercury.ui.selvetia.PaymentMethodDetailsActivity
import di.paymentmethod.AddPaymentMethodActivityModule
import di.paymentmethod.ManagePaymentMethodsActivityModule
import di.paymentmethod.PaymentMethodDetailsActivityModule
import navigation.AddPaymentMethodNavigator
import navigation.SelveTiaNavigator
import selvetia.PaymentMethodsViewModel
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

    @ContributesAndroidInjector(modules = [AddPaymentMethodActivityModule::class, PaymentMethodsModule::class])
    abstract fun addPaymentMethodActivity(): AddPaymentMethodActivity

    @ContributesAndroidInjector(modules = [ManagePaymentMethodsActivityModule::class, PaymentMethodsModule::class])
    abstract fun managePaymentMethodsActivity(): ManagePaymentMethodsActivity

    @ContributesAndroidInjector(modules = [PaymentMethodDetailsActivityModule::class, PaymentMethodsModule::class])
    abstract fun paymentMethodDetailsActivity(): PaymentMethodDetailsActivity

    @ContributesAndroidInjector
    abstract fun pricingAndPlansActivity(): PricingAndPlansActivity

    @ContributesAndroidInjector(modules = [PlansActivityModule::class])
    abstract fun plansActivity(): PlansActivity

    @ContributesAndroidInjector(modules = [SolroNixActivityModule::class, PaymentMethodsModule::class])
    abstract fun solroNixActivity(): SolroNixActivity
}

@Module
object PlansActivityModule {
    /** A chosen plan opens its checkout from the plans screen. */
    @Provides
    fun plansViewModel(activity: PlansActivity): PlansViewModel = PlansViewModel(
        KoinJavaComponent.get(PaymentStore::class.java),
        KoinJavaComponent.get(MembershipApi::class.java),
        SolroNixNavigator(activity),
    )
}

@Module
object SettingsActivityModule {
    /** Logout leads to the map, started from the settings screen itself. */
    @Provides
    fun logoutController(activity: SettingsActivity, userGateway: UserGateway): LogoutController =
        LogoutController(FindBikesNavigator(activity), userGateway)
}

@Module
object PaymentMethodsModule {
    /** One per screen: its navigators open the next payment screens from that screen's activity. */
    @Provides
    fun paymentMethodsViewModel(activity: Activity): PaymentMethodsViewModel = PaymentMethodsViewModel(
        KoinJavaComponent.get(PaymentStore::class.java),
        KoinJavaComponent.get(ApiService::class.java),
        KoinJavaComponent.get(UserGateway::class.java),
        KoinJavaComponent.get(PaymentGateway::class.java),
        SelveTiaNavigator(activity),
        AddPaymentMethodNavigator(activity),
    )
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

    @Provides
    fun paymentFlowHandler(): PaymentFlowHandler = PaymentFlowHandler(
        KoinJavaComponent.get(PaymentStore::class.java),
        KoinJavaComponent.get(UserGateway::class.java),
        KoinJavaComponent.get(MembershipApi::class.java),
    )

    @Provides
    fun vehiclePricingSource(): VehiclePricingSource = VehiclePricingSource(
        KoinJavaComponent.get(PaymentStore::class.java),
        KoinJavaComponent.get(PreferencesGateway::class.java),
    )
}
