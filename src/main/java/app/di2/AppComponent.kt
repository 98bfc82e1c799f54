/*
 * Wires Dagger's dagger.android injection on top of Koin. AppComponent, built with the
 * Application, injects PonyApp, and each screen or service named in the binding modules gets its
 * own subcomponent with the modules listed for it. The provider modules build their objects from
 * KoinJavaComponent.get lookups plus the activity at hand, so Koin must be running before the
 * first injection or the lookups fail. No provider is scoped, so Dagger calls each again on every
 * injection; whether a Koin lookup returns a shared instance depends on its Koin definition.
 */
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
import di.paymentmethod.PayWithBancontactActivityModule
import co.lorletix.mercury.ui.selvetia.PayWithBancontactActivity
import co.lorletix.mercury.ui.obmetix.ObmeTixActivity
import app.obmetix.ActivityProvider as ObmeTixActivityModule
import pelvovo.ActivityProvider as PelvoVoActivityModule
import co.lorletix.mercury.ui.pelvovo.PelvoVoActivity
import co.lorletix.mercury.ui.selvetia.ChoosePaymentMethodOnboardingActivity
import di.paymentmethod.ChoosePaymentMethodOnboardingActivityModule
import app.transactions.AccountService
import co.lorletix.mercury.ui.selvetia.AddBankAccountActivity
import co.lorletix.mercury.ui.transfer.TransferActivity
import co.lorletix.mercury.ui.receipt.ReceiptListActivity
import bank.BankRepository
import pony.angel.AngelRepository
import selvetia.BankPaymentService
import viewmodel.TransferViewModel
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
import co.lorletix.mercury.ui.riding.RidingActivity
import app.selvara.RideViewModel
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.android.AndroidInjectionModule
import dagger.android.ContributesAndroidInjector
import light.BlinkLight
import navigation.FindBikesNavigator
import navigation.UnlockNavigator
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.device.DeviceGateway
import co.lorletix.mercury.ui.scanbike.ScanQrCodeActivity
import config.ConfigInteractor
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
        // Every request for Application in the graph, such as blinkLight's, gets this instance;
        // build throws if it was never set.
        @BindsInstance
        fun application(application: Application): Builder
        fun build(): AppComponent
    }

    companion object {
        /**
         * Callers set application on the returned builder, then call build.
         */
        fun builder(): Builder = DaggerAppComponent.builder()
    }
}

@Module
abstract class ActivityBindingModule {
    @ContributesAndroidInjector
    abstract fun splashScreenActivity(): SplashScreenActivity

    @ContributesAndroidInjector
    abstract fun tutorialActivity(): TutorialActivity

    /**
     * SettingsActivityModule's logoutController takes the SettingsActivity bound in this
     * subcomponent.
     */
    @ContributesAndroidInjector(modules = [SettingsActivityModule::class])
    abstract fun settingsActivity(): SettingsActivity

    /**
     * Each payment screen pairs its own module with PaymentMethodsModule, so each screen gets its
     * own PaymentMethodsViewModel.
     */
    @ContributesAndroidInjector(modules = [AddPaymentMethodActivityModule::class, PaymentMethodsModule::class])
    abstract fun addPaymentMethodActivity(): AddPaymentMethodActivity

    @ContributesAndroidInjector(modules = [ManagePaymentMethodsActivityModule::class, PaymentMethodsModule::class])
    abstract fun managePaymentMethodsActivity(): ManagePaymentMethodsActivity

    @ContributesAndroidInjector(modules = [PaymentMethodDetailsActivityModule::class, PaymentMethodsModule::class])
    abstract fun paymentMethodDetailsActivity(): PaymentMethodDetailsActivity

    @ContributesAndroidInjector
    abstract fun pricingAndPlansActivity(): PricingAndPlansActivity

    @ContributesAndroidInjector
    abstract fun ridingActivity(): RidingActivity

    @ContributesAndroidInjector(modules = [ObmeTixActivityModule::class, PaymentMethodsModule::class])
    abstract fun obmeTixActivity(): ObmeTixActivity

    @ContributesAndroidInjector(modules = [PayWithBancontactActivityModule::class, PaymentMethodsModule::class])
    abstract fun payWithBancontactActivity(): PayWithBancontactActivity

    @ContributesAndroidInjector(modules = [PelvoVoActivityModule::class, PaymentMethodsModule::class])
    abstract fun pelvoVoActivity(): PelvoVoActivity

    @ContributesAndroidInjector(modules = [ChoosePaymentMethodOnboardingActivityModule::class, PaymentMethodsModule::class])
    abstract fun choosePaymentMethodOnboardingActivity(): ChoosePaymentMethodOnboardingActivity

    @ContributesAndroidInjector
    abstract fun transferActivity(): TransferActivity

    @ContributesAndroidInjector
    abstract fun addBankAccountActivity(): AddBankAccountActivity

    @ContributesAndroidInjector
    abstract fun receiptListActivity(): ReceiptListActivity

    /**
     * ScanQrCodeActivityModule receives the ScanQrCodeActivity instance to keep the view model in
     * its store.
     */
    @ContributesAndroidInjector(modules = [ScanQrCodeActivityModule::class])
    abstract fun scanQrCodeActivity(): ScanQrCodeActivity

    @ContributesAndroidInjector(modules = [PlansActivityModule::class])
    abstract fun plansActivity(): PlansActivity

    @ContributesAndroidInjector(modules = [SolroNixActivityModule::class, PaymentMethodsModule::class])
    abstract fun solroNixActivity(): SolroNixActivity
}

@Module
object ScanQrCodeActivityModule {
    /** The scan screen's view model, kept by the screen; its navigator opens the unlock screen from it. */
    @Provides
    fun unlockViewModel(activity: ScanQrCodeActivity): app.unlock.UnlockViewModel =
        ViewModelProvider(activity, viewModelFactory {
            // The initializer runs only when the activity's ViewModelStore holds no
            // UnlockViewModel yet; later injections into the same store get the stored one.
            initializer {
                // Seven of the eight arguments come from Koin; only the navigator is built here,
                // around the scanning activity.
                app.unlock.UnlockViewModel(
                    KoinJavaComponent.get(PaymentStore::class.java),
                    KoinJavaComponent.get(ApiService::class.java),
                    KoinJavaComponent.get(DeviceGateway::class.java),
                    UnlockNavigator(activity),
                    KoinJavaComponent.get(AppPreferences::class.java),
                    KoinJavaComponent.get(ConfigInteractor::class.java),
                    KoinJavaComponent.get(PaymentGateway::class.java),
                    KoinJavaComponent.get(UserGateway::class.java),
                )
            }
        })[app.unlock.UnlockViewModel::class.java]
}

/**
 * Unlike the scan screen's, this view model is made with its constructor, so each injection builds
 * a new one outside any ViewModelStore.
 */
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

/**
 * The UserGateway comes from KoinBridgeModule's userGateway, and the activity from the settings
 * subcomponent.
 */
@Module
object SettingsActivityModule {
    /** Logout leads to the map, started from the settings screen itself. */
    @Provides
    fun logoutController(activity: SettingsActivity, userGateway: UserGateway): LogoutController =
        LogoutController(FindBikesNavigator(activity), userGateway)
}

/**
 * The Activity parameter must be bound in the subcomponent of every screen that installs this
 * module.
 */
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

/**
 * Services get subcomponents the same way activities do.
 */
@Module
abstract class ServiceBindingModule {
    /**
     * blinkLight in this module's companion belongs to the component, so its BlinkLight is visible
     * to this subcomponent too.
     */
    @ContributesAndroidInjector
    abstract fun flashLightService(): FlashLightService

    companion object {
        /**
         * Builds a new BlinkLight around the Application on each request.
         */
        @Provides
        fun blinkLight(application: Application): BlinkLight = BlinkLight(application)
    }
}

/**
 * Brings Koin's instances into the Dagger graph and builds some types from Koin parts.
 */
@Module
object KoinBridgeModule {
    /**
     * Consumers such as logoutController receive UserGateway through this provider.
     */
    @Provides
    fun userGateway(): UserGateway = KoinJavaComponent.get(UserGateway::class.java)

    @Provides
    fun appPreferences(): AppPreferences = KoinJavaComponent.get(AppPreferences::class.java)

    /** One per riding screen, as Koin's factory makes it. */
    @Provides
    fun rideViewModel(): RideViewModel = KoinJavaComponent.get(RideViewModel::class.java)

    /**
     * Builds a new TransferViewModel on each injection from four Koin lookups.
     */
    @Provides
    fun transferViewModel(): TransferViewModel = TransferViewModel(
        KoinJavaComponent.get(PaymentStore::class.java),
        KoinJavaComponent.get(UserGateway::class.java),
        KoinJavaComponent.get(AngelRepository::class.java),
        KoinJavaComponent.get(AccountService::class.java),
    )

    /**
     * Builds a new instance on each injection, like bankRepository, over the AccountService from
     * Koin.
     */
    @Provides
    fun bankPaymentService(): BankPaymentService = BankPaymentService(KoinJavaComponent.get(AccountService::class.java))

    /** The receipts' source (the receipt list pages through it). */
    @Provides
    fun bankRepository(): BankRepository = BankRepository(KoinJavaComponent.get(AccountService::class.java))

    /** The plan checkout's payment steps (Bancontact pays a plan through it). */
    @Provides
    fun paymentFlowHandler(): PaymentFlowHandler = PaymentFlowHandler(
        KoinJavaComponent.get(PaymentStore::class.java),
        KoinJavaComponent.get(UserGateway::class.java),
        KoinJavaComponent.get(app.membership.api.MembershipApi::class.java),
    )

    /**
     * Built anew each time from the PaymentStore and the PreferencesGateway, both taken from Koin.
     */
    @Provides
    fun vehiclePricingSource(): VehiclePricingSource = VehiclePricingSource(
        KoinJavaComponent.get(PaymentStore::class.java),
        KoinJavaComponent.get(PreferencesGateway::class.java),
    )
}
