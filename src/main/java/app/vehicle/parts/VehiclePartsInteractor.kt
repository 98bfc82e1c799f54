/*
 * Sends user reports to the API and loads a vehicle's parts that are marked to display on user
 * reports, both on the IO context.
 */
package app.vehicle.parts

import app.api.model.UserReport
import config.ConfigInteractor
import app.core2.ApiService
import app.extensions.withIoContext
import co.lorletix.mercury.data.ops.model.Part
import co.lorletix.mercury.data.vehicles.interfaces.VehicleRepository

class VehiclePartsInteractor(
    private val coreApi: ApiService,
    private val vehicleRepo: VehicleRepository,
    private val configInteractor: ConfigInteractor,
) : VehiclePartsSource {

    override suspend fun submitReport(report: UserReport) {
        withIoContext {
            coreApi.submitUserReport(report)
        }
    }

    override suspend fun fetchParts(vehicleId: String, locale: String): Map<String, Part> =
        withIoContext {
            val model = vehicleRepo.fetchAtPath(
                String::class.java, vehicleId, "vehicle_model", "rest"
            ).let { it ?: return@withIoContext emptyMap() }
            // Keys are indexes in the full list before filtering, so if only parts 0 and 2
            // display, the keys are "0" and "2".
            configInteractor.getParts(model)
                .mapIndexed { index, part -> "$index" to part }
                .toMap()
                .filter { it.value.displaysOnUserReport }
                .mapValues {
                    // Falls back to "en"; a part with text for neither the locale nor "en" makes
                    // !! throw.
                    val text = it.value.text[locale] ?: it.value.text["en"]!!
                    // This sets the field on the Part instance that the config returned.
                    it.value.localizedText = text
                    it.value
                }
        }
}
