package app.di

import fleet.trips.MyFleetTripsViewModel

/**
 * Both dependencies are resolved by declared parameter type when this runs.
 */
val ViewModelDefinitionC0: ViewModelDefinition<MyFleetTripsViewModel> = {
    MyFleetTripsViewModel(get(), get())
}
