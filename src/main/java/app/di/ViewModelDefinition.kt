package app.di

import org.koin.core.definition.Definition

/** A Koin definition of a view model: `Scope.(ParametersHolder) -> T`. */
typealias ViewModelDefinition<T> = Definition<T>
