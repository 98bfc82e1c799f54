package app.di

import aap.balance.BalanceViewModel

/**
 * The three get() calls are resolved by the declared parameter types.
 */
val ViewModelDefinitionA0: ViewModelDefinition<BalanceViewModel> = {
    BalanceViewModel(
        get(),
        get(),
        get()
    )
}
