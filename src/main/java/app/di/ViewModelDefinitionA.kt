package app.di

import history.HistoryRepository

/**
 * Each get() is resolved by its constructor parameter's type at creation.
 */
val ViewModelDefinitionA: ViewModelDefinition<HistoryRepository> = {
    HistoryRepository(
        get(),
        get(),
        get()
    )
}
