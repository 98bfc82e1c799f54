/*
 * Builds a PositionRepository as the Fetcher from one dependency resolved in the Koin scope.
 */
package app.di

import app.fetch.Fetcher
import app.fetch.PositionRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

val ApiClientFactory: (Scope, ParametersHolder) -> Fetcher = { scope: Scope, _ ->
    PositionRepository(scope.get())
}
