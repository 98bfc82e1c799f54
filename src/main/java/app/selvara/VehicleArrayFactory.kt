/*
 * Creates an all-null Vehicle array sized to the number of source flows, with one slot per source.
 */
package app.selvara

import co.lorletix.mercury.data.vehicles.Vehicle
import kotlinx.coroutines.flow.Flow

public class VehicleArrayFactory(private val sources: Array<Flow<Vehicle?>>) :
    () -> Array<Vehicle?> {

    override fun invoke() = arrayOfNulls<Vehicle?>(sources.size)
}
