/*
 * Builds a PassUploadViewModel for Koin, resolving its three constructor arguments from the scope
 * in argument order.
 */
package app.di

import documents.PassUploadViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val passViewModelDefinition: Function2<Scope, ParametersHolder, PassUploadViewModel> =
    { dep1, dep2 ->
        PassUploadViewModel(
            dep1.get(),
            dep1.get(),
            dep1.get(),
        )
    }
