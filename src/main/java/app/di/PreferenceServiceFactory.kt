/*
 * Builds a ParkingRulesRepository as the ParkingRulesSource from one dependency resolved in the
 * Koin scope.
 */
package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.parking.ParkingRulesRepository
import parking.ParkingRulesSource

val PreferenceServiceFactory: (Scope, ParametersHolder) -> ParkingRulesSource = { scope: Scope, _ ->
    ParkingRulesRepository(
            scope.get()
    )
}
