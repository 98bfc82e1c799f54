/*
 * Builds a VehicleRepositoryImpl as the VehicleRepository from one dependency resolved in the Koin
 * scope, ignoring passed parameters.
 */
package app.di

import co.lorletix.mercury.data.vehicles.implementations.VehicleRepositoryImpl
import co.lorletix.mercury.data.vehicles.interfaces.VehicleRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

val VehicleRepositoryFactory2: (Scope, ParametersHolder) -> VehicleRepository = { scope: Scope, _ ->
    VehicleRepositoryImpl(
            scope.get()
    )
}
