/*
 * Provides VehiclePartsSource as a VehiclePartsInteractor composed of ApiService,
 * VehicleRepository and ConfigInteractor, each resolved from Koin by type in constructor order.
 */
package app.di

import app.core2.ApiService
import app.vehicle.parts.VehiclePartsInteractor
import app.vehicle.parts.VehiclePartsSource
import co.lorletix.mercury.data.vehicles.interfaces.VehicleRepository
import config.ConfigInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object VehicleRepositoryFactory : Function2<Scope, ParametersHolder, VehiclePartsSource> {
    fun createVehicleRepository(scope: Scope, params: ParametersHolder): VehiclePartsSource {
        val apiService = scope.get<ApiService>()
        val vehicleRepository = scope.get<VehicleRepository>()
        val configInteractor = scope.get<ConfigInteractor>()
        // If any of the three has no definition, Koin's get throws and no interactor is built.
        val vehiclePartsInteractor = VehiclePartsInteractor(apiService, vehicleRepository, configInteractor)
        return vehiclePartsInteractor
    }

    override fun invoke(p1: Scope, p2: ParametersHolder): VehiclePartsSource {
        return createVehicleRepository(scope = p1, params = p2)
    }
}
