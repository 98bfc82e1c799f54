package app.di

import co.lorletix.mercury.ui.parking.ParkingViewModel
import org.koin.core.qualifier.named

/**
 * The first argument resolves by type. localeCode needs a binding qualified exactly "LocaleCode",
 * so an unqualified binding of the same type is not used.
 */
val ViewModelDefinitionC: ViewModelDefinition<ParkingViewModel> = {
    ParkingViewModel(
        get(),
        localeCode = get(named("LocaleCode"))
    )
}
