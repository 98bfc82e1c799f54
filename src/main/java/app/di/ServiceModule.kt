package app.di

import app.zentelin.ReferralViewModel
import app.help.HelpViewModel
import app.missinginfo.MissingInfoViewModel
import app.zalvavik.VehicleSettingsViewModel
import app.session.PaymentStore
import mytrips.MyTripPenaltyViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * O módulo no qual os ViewModels são declarados
 */
val ServiceModule = module {

    // Definitions run only when a ViewModel is requested, so a missing dependency fails then, not
    // when this module loads.
    viewModel(definition = VehicleViewModelDefinition)
    viewModel(definition = MainViewModelDefinition)
    // Each get() takes its type from the constructor parameter in that position.
    viewModel { ReferralViewModel(get(), get()) }
    viewModel { VehicleSettingsViewModel(get(), get()) }
    viewModel(definition = CouponViewModelDefinition)
    viewModel(definition = BalanceViewModelDefinition)
    viewModel(definition = ReportViewModelDefinition)
    viewModel(definition = TutorialViewModelDefinition)
    viewModel(definition = ServiceViewModelDefinition)
    viewModel(definition = CheckoutViewModelDefinition)
    viewModel(definition = AccountViewModelDefinition)
    viewModel(definition = ParkingViewModelDefinition)
    viewModel(definition = LocaleViewModelDefinition)
    viewModel(definition = PelvoVoViewModelDefinition)
    viewModel(definition = DashboardViewModelDefinition)
    viewModel(definition = UnlockViewModelDefinition)
    viewModel(definition = VehicleSearchViewModelDefinition)
    viewModel(definition = RideViewModelDefinition)
    viewModel(definition = PaymentViewModelDefinition)
    viewModel(definition = HistoryViewModelDefinition)
    viewModel(definition = ProfileViewModelDefinition)
    viewModel(definition = ReservationViewModelDefinition)
    viewModel(definition = TripViewModelDefinition)
    viewModel(definition = PassViewModelDefinition)
    viewModel(definition = ZoneViewModelDefinition)
    viewModel(definition = MapViewModelDefinition)
    viewModel(definition = SettingsViewModelDefinition)
    viewModel(definition = WalletViewModelDefinition)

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

}
