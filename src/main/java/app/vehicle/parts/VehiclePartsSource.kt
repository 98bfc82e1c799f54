package app.vehicle.parts

import app.api.model.UserReport
import co.lorletix.mercury.data.ops.model.Part

/** User reports on vehicles, and the vehicle parts a report can name. */
interface VehiclePartsSource {
    suspend fun sync(report: UserReport)
    suspend fun fetchLocalizedParts(vehicleId: String, locale: String): Map<String, Part>
}
