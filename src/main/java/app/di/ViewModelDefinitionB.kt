package app.di

import co.lorletix.mercury.ui.account.AccountViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Ignores the ParametersHolder and builds AccountViewModel from two scope lookups, each resolved
 * by the constructor's parameter type.
 */
val ViewModelDefinitionB: Function2<Scope, ParametersHolder, AccountViewModel> = { scope, _ ->
    AccountViewModel(
        scope.get(),
        scope.get()
    )
}
