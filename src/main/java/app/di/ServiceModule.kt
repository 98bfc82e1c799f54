package app.di

// staged: import app.zentelin.ReferralViewModel
// staged: import app.help.HelpViewModel
// staged: import app.missinginfo.MissingInfoViewModel
// staged: import app.zalvavik.VehicleSettingsViewModel
import app.session.PaymentStore
import mytrips.MyTripPenaltyViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * O módulo no qual os ViewModels são declarados
 */
val ServiceModule = module {
    // "staged:" lines join as their screens come into the build.

    // Definitions run only when a ViewModel is requested, so a missing dependency fails then, not
    // when this module loads.
    // staged: viewModel(definition = VehicleViewModelDefinition)
    // staged: viewModel(definition = MainViewModelDefinition)
    // Each get() takes its type from the constructor parameter in that position.
    // staged: viewModel { ReferralViewModel(get(), get()) }
    // staged: viewModel { VehicleSettingsViewModel(get(), get()) }
    // staged: viewModel(definition = CouponViewModelDefinition)
    // staged: viewModel(definition = BalanceViewModelDefinition)
    // staged: viewModel(definition = ReportViewModelDefinition)
    viewModel(definition = tutorialViewModelDefinition)
    // staged: viewModel(definition = ServiceViewModelDefinition)
    // staged: viewModel(definition = CheckoutViewModelDefinition)
    // staged: viewModel(definition = AccountViewModelDefinition)
    // staged: viewModel(definition = ParkingViewModelDefinition)
    viewModel(definition = localeViewModelDefinition)
    // staged: viewModel(definition = PelvoVoViewModelDefinition)
    // staged: viewModel(definition = DashboardViewModelDefinition)
    // staged: viewModel(definition = UnlockViewModelDefinition)
    viewModel(definition = vehicleSearchViewModelDefinition)
    viewModel(definition = rideViewModelDefinition)
    // staged: viewModel(definition = PaymentViewModelDefinition)
    // staged: viewModel(definition = HistoryViewModelDefinition)
    viewModel(definition = profileViewModelDefinition)
    // staged: viewModel(definition = ReservationViewModelDefinition)
    // staged: viewModel(definition = TripViewModelDefinition)
    // staged: viewModel(definition = PassViewModelDefinition)
    // staged: viewModel(definition = ZoneViewModelDefinition)
    viewModel(definition = mapViewModelDefinition)
    // staged: viewModel(definition = SettingsViewModelDefinition)
    // staged: viewModel(definition = WalletViewModelDefinition)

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

    // staged: viewModel { HelpViewModel(get(), get()) }

    // staged: viewModel { MissingInfoViewModel(get(), get(), get()) }

}
