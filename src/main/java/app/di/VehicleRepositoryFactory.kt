package app.di

import app.core2.ApiService
import app.vehicle.parts.VehiclePartsInteractor
import app.vehicle.parts.VehiclePartsSource
import co.lorletix.mercury.data.vehicles.interfaces.VehicleRepository
import config.ConfigInteractor

object VehicleRepositoryFactory : Function2<qt.a_2, nt.a_2, VehiclePartsSource> {
    /**
     * Three unqualified lookups are passed to VehiclePartsInteractor in constructor order: API
     * service, vehicle repository, config interactor. The result is exposed only as
     * VehiclePartsSource.
     */
    fun createVehicleRepository(scope: qt.a_2, params: nt.a_2): VehiclePartsSource {
        val apiService = scope.e<ApiService>(ApiService::class, null, null)
        val vehicleRepository = scope.e<VehicleRepository>(VehicleRepository::class, null, null)
        val configInteractor = scope.e<ConfigInteractor>(ConfigInteractor::class, null, null)
        val vehiclePartsInteractor = VehiclePartsInteractor(apiService, vehicleRepository, configInteractor)
        return vehiclePartsInteractor
    }

    override fun invoke(p1: qt.a_2, p2: nt.a_2): VehiclePartsSource {
        return createVehicleRepository(scope = p1, params = p2)
    }
}
