/*
 * Builds a MapViewModel for Koin from an Activity and a MarkerCallbacks supplied by the caller,
 * plus ten lookups in the scope.
 */
package app.di

import android.app.Activity
import app.deeplink.MapViewModel
import app.deeplink.MarkerCallbacks
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * The parameters are destructured by position, so callers must pass the Activity first and the
 * MarkerCallbacks second.
 */
internal val mainViewModelDefinition: Function2<Scope, ParametersHolder, MapViewModel> =
    { dep1, (dep2: Activity, dep3: MarkerCallbacks) ->
        // The same activity parameters are handed to all three navigators
        val params = parametersOf(dep2)
        MapViewModel(
            dep1.get(),
            dep1.get(),
            dep1.get(),
            dep1.get(),
            dep1.get(),
            dep3,
            dep1.get(null) { params },
            dep1.get(null) { params },
            dep1.get(null) { params },
            dep1.get(),
            dep1.get(),
        )
    }
