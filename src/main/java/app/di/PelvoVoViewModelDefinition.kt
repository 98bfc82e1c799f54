/*
 * Builds a PelvoVoViewModel for Koin; each of its four arguments is a scope lookup typed by the
 * matching constructor parameter.
 */
package app.di

import co.lorletix.mercury.ui.pelvovo.PelvoVoViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val pelvoVoViewModelDefinition: Function2<Scope, ParametersHolder, PelvoVoViewModel> =
    { dep1, dep2 ->
        PelvoVoViewModel(
            dep1.get(),
            dep1.get(),
            dep1.get(),
            dep1.get(),
        )
    }
