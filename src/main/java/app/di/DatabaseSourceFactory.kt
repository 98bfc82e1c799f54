/*
 * Builds a FirebaseAngelRepository as the AngelRepository, resolving its three constructor
 * arguments from the Koin scope by parameter type.
 */
package app.di

import pony.angel.AngelRepository
import pony.angel.FirebaseAngelRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

val DatabaseSourceFactory: (Scope, ParametersHolder) -> AngelRepository = { scope: Scope, _ ->
    FirebaseAngelRepository(
            scope.get(),
            scope.get(),
            scope.get()
    )
}
