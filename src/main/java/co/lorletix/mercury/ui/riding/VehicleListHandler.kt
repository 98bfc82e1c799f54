/*
 * Passes each received id list to the zone controller as the reserved vehicle ids.
 */
package co.lorletix.mercury.ui.riding

internal class VehicleListHandler(private val activity: RidingActivity) : suspend (List<String>) -> Unit {

    override suspend fun invoke(ids: List<String>) {
        activity.zoneController.setReservedVehicleIds(ids)
    }
}
