package app.di

import app.zentelin.ReferralViewModel
import app.help.HelpViewModel
import app.missinginfo.MissingInfoViewModel
import app.zalvavik.VehicleSettingsViewModel
import app.session.PaymentStore
import mytrips.MyTripPenaltyViewModel
import app.selvara.RideViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * O módulo no qual os ViewModels são declarados
 */
val ServiceModule = module {
    // The commented definitions below exist nowhere; each of their view models is registered by another line.

    // Definitions run only when a ViewModel is requested, so a missing dependency fails then, not
    // when this module loads.
    viewModel(definition = vehicleViewModelDefinition)
    viewModel(definition = mainViewModelDefinition)
    // Each get() takes its type from the constructor parameter in that position.
    viewModel { ReferralViewModel(get(), get()) }
    viewModel { VehicleSettingsViewModel(get(), get()) }
    // viewModel(definition = CouponViewModelDefinition)
    viewModel(definition = ViewModelDefinitionA0)
    // viewModel(definition = ReportViewModelDefinition)
    viewModel(definition = tutorialViewModelDefinition)
    viewModel(definition = serviceViewModelDefinition)
    viewModel(definition = dashboardViewModelDefinition)
    viewModel(definition = ViewModelDefinitionB)
    // viewModel(definition = ParkingViewModelDefinition)
    // viewModel(definition = AccountViewModelDefinition)
    viewModel(definition = ViewModelDefinitionC)
    viewModel(definition = localeViewModelDefinition)
    viewModel(definition = pelvoVoViewModelDefinition)
    // viewModel(definition = DashboardViewModelDefinition)
    viewModel(definition = unlockViewModelDefinition)
    viewModel(definition = vehicleSearchViewModelDefinition)
    viewModel(definition = rideViewModelDefinition)
    viewModel(definition = paymentViewModelDefinition)
    viewModel(definition = historyViewModelDefinition)
    viewModel(definition = ViewModelDefinitionA)
    viewModel(definition = profileViewModelDefinition)
    viewModel(definition = reservationViewModelDefinition)
    viewModel(definition = tripViewModelDefinition)
    viewModel(definition = passViewModelDefinition)
    viewModel(definition = zoneViewModelDefinition)
    viewModel(definition = mapViewModelDefinition)
    viewModel(definition = settingsViewModelDefinition)
    viewModel(definition = walletViewModelDefinition)

    viewModel {
        // Declared types tell each get() what to resolve before the values are passed on.
        val store: PaymentStore = get()
        // The full package path fixes which ApiService type is resolved.
        val apiService: app.core2.ApiService = get()
        // The qualifier selects this String binding; an unqualified get() would look up a
        // different one, so "LocaleCode" must match the name where the value is declared.
        val localeCode: String = get(named("LocaleCode"))
        MyTripPenaltyViewModel(
            store,
            apiService,
            localeCode
        )
    }

    viewModel { HelpViewModel(get(), get()) }

    viewModel { MissingInfoViewModel(get(), get(), get()) }

    // The vehicle owners' reports and rides pages (my fleet).
    viewModel(definition = ViewModelDefinitionB0)
    viewModel(definition = ViewModelDefinitionC0)

    // The riding screen's view model (a plain class): one per screen, the locale code by name.
    factory { RideViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(named("LocaleCode"))) }

}
