/*
 * Combines the scooter, e-bike and bicycle gateway change streams into one Flowable of key, event
 * type and Vehicle triples, each stream first converted by its own mapper object.
 */
package app.provider

import app.firebase2.ChildEvent
import io.reactivex.Flowable
import co.lorletix.mercury.data.vehicles.Vehicle
import co.lorletix.mercury.data.vehicles.interfaces.BicycleGateway
import co.lorletix.mercury.data.vehicles.interfaces.EbikeGateway
import co.lorletix.mercury.data.vehicles.interfaces.ScooterGateway

class VehicleFeed(
    private val bicycleGateway: BicycleGateway,
    private val scooterGateway: ScooterGateway,
    private val ebikeGateway: EbikeGateway,
) : Provider {

    override fun provide(): Flowable<Triple<String, ChildEvent.EventType, Vehicle>> {
        // All three gateway feeds are mapped to the same triple type before being passed together
        // to Flowable.merge.
        val scooterChanges = scooterGateway.observeScooterChanges().map(ScooterMapper::mapScooter)
        val ebikeChanges = ebikeGateway.observeEbikeChanges().map(EbikeMapper::mapEbike)
        val bicycleChanges = bicycleGateway.observeBicycleChanges().map(BicycleMapper::mapBicycle)
        // Items interleave in arrival order across the three sources, and an error from any one of
        // them terminates the merged stream.
        return Flowable.merge(scooterChanges, ebikeChanges, bicycleChanges)
    }
}
