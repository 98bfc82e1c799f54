package app.di

import org.koin.core.definition.Definition
import fleet.trips.MyFleetTripsViewModel

/**
 * Builds MyFleetTripsViewModel with two dependencies resolved by type from the receiving Koin
 * scope.
 */
val ViewModelDefinitionC0: Definition<MyFleetTripsViewModel> = {
    MyFleetTripsViewModel(get(), get())
}
