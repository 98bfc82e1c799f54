/*
 * Takes a vehicle in a callback slot and does nothing with it.
 */
package app.selvara

import co.lorletix.mercury.data.vehicles.Vehicle

internal object IgnoreVehicleCallback : (Vehicle) -> Unit {
    override fun invoke(it: Vehicle) {}
}
