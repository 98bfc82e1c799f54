package app.vehicle.parts

import app.api.model.UserReport
import co.lorletix.mercury.data.ops.model.Part

interface VehiclePartsSource {

    suspend fun submitReport(report: UserReport)

    /**
     * The parts shown on a user report for the vehicle's model, keyed by their index, with the
     * text in [locale].
     */
    suspend fun fetchParts(vehicleId: String, locale: String): Map<String, Part>
}
