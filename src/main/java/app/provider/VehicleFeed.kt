package app.provider

import app.firebase2.ChildEvent
import cn.d_2
import co.lorletix.mercury.data.vehicles.Vehicle
import co.lorletix.mercury.data.vehicles.interfaces.BicycleGateway
import co.lorletix.mercury.data.vehicles.interfaces.EbikeGateway
import co.lorletix.mercury.data.vehicles.interfaces.ScooterGateway

class VehicleFeed(
    private val bicycleGateway: BicycleGateway,
    private val scooterGateway: ScooterGateway,
    private val ebikeGateway: EbikeGateway,
) : Provider {

    /**
     * Each element pairs a child key and event type with the mapped Vehicle.
     */
    override fun provide(): d_2<Triple<String, ChildEvent.EventType, Vehicle>> {
        // All three gateway feeds are mapped to the same triple type before being passed together
        // to d_2.y.
        val scooterChanges = scooterGateway.observeScooterChanges().x(ScooterMapper::mapScooter)
        val ebikeChanges = ebikeGateway.observeEbikeChanges().x(EbikeMapper::mapEbike)
        val bicycleChanges = bicycleGateway.observeBicycleChanges().x(BicycleMapper::mapBicycle)
        return d_2.y(scooterChanges, ebikeChanges, bicycleChanges)
    }
}
