/*
 * Accepts a Vehicle and ignores it, so invoking it has no effect.
 */
package app.selvara

import co.lorletix.mercury.data.vehicles.Vehicle

internal object ConsumeVehicle : (Vehicle) -> Unit {
  override fun invoke(it: Vehicle) {
  }
}
