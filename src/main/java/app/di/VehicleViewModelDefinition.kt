/*
 * Builds a VehicleViewModel for Koin, resolving its five constructor arguments from the scope one
 * after another.
 */
package app.di

import co.lorletix.mercury.ui.vehicle.VehicleViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val vehicleViewModelDefinition: Function2<Scope, ParametersHolder, VehicleViewModel> = { dep1, dep2 ->
    VehicleViewModel(
        dep1.get(),
        dep1.get(),
        dep1.get(),
        dep1.get(),
        dep1.get(),
    )
}
