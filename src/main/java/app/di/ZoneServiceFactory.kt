/*
 * Builds a StoreRepository as the Repository from one dependency resolved in the Koin scope.
 */
package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.repository.Repository
import app.repository.StoreRepository

val ZoneServiceFactory: (Scope, ParametersHolder) -> Repository = { scope: Scope, _ ->
    StoreRepository(
            scope.get()
    )
}
