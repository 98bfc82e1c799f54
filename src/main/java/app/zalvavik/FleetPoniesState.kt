package app.zalvavik

import co.lorletix.mercury.data.aap.model.AdoptedVehicleModel

/** The owner's vehicles page: loading, the vehicles by id, or the load's failure. */
sealed class FleetPoniesState {
    data object Loading : FleetPoniesState()
    data class Loaded(val items: Map<String, AdoptedVehicleModel>) : FleetPoniesState()
    data class Failed(val error: Throwable) : FleetPoniesState()
}
