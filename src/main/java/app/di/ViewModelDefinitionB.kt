package app.di

import co.lorletix.mercury.ui.account.AccountViewModel

/**
 * Both arguments come from the graph by parameter type at creation.
 */
val ViewModelDefinitionB: ViewModelDefinition<AccountViewModel> = {
    AccountViewModel(
        get(),
        get()
    )
}
