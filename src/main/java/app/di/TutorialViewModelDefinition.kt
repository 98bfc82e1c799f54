/*
 * Builds a TutorialViewModel for Koin from a single dependency resolved out of the scope by type.
 */
package app.di

import co.lorletix.mercury.ui.tutorial.TutorialViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val tutorialViewModelDefinition: Function2<Scope, ParametersHolder, TutorialViewModel> =
    { dep1, dep2 ->
        TutorialViewModel(
            dep1.get(),
        )
    }
