package app.di

import injection.Scope
import parameter.ParametersHolder
import app.parking.ParkingRulesRepository
import parking.ParkingRulesSource

/**
 * Its single dependency is resolved by type, and the ParametersHolder argument is ignored.
 */
val PreferenceServiceFactory: (Scope, ParametersHolder) -> ParkingRulesSource = { scope: Scope, _ ->
    ParkingRulesRepository(
            scope.get()
    )
}
