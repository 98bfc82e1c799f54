package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import verification.HistoryRepository

/**
 * Koin-style definition that ignores the parameters and fills both HistoryRepository arguments by
 * type from the given scope.
 */
val ViewModelDefinitionA: Function2<Scope, ParametersHolder, HistoryRepository> = { scope, _ ->
    HistoryRepository(
        scope.get(),
        scope.get()
    )
}
