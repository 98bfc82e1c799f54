/*
 * Builds a VehicleFeed as the Provider, resolving its three constructor arguments from the Koin
 * scope by parameter type.
 */
package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.provider.Provider
import app.provider.VehicleFeed

val VehicleAggregatorFactory: (Scope, ParametersHolder) -> Provider = { scope: Scope, _ ->
    VehicleFeed(
            scope.get(),
            scope.get(),
            scope.get()
    )
}
