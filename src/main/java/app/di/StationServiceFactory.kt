/*
 * Builds a ConfigRegionRepository as the ConfigInteractor from one dependency resolved in the Koin
 * scope.
 */
package app.di

import config.ConfigInteractor
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.region.ConfigRegionRepository

val StationServiceFactory: (Scope, ParametersHolder) -> ConfigInteractor = { scope: Scope, _ ->
    ConfigRegionRepository(
        scope.get()
    )
}
