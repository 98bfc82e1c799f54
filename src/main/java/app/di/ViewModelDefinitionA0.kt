package app.di

import org.koin.core.definition.Definition
import aap.balance.BalanceViewModel

/**
 * Builds BalanceViewModel with three dependencies resolved by type from the receiving Koin scope.
 */
val ViewModelDefinitionA0: Definition<BalanceViewModel> = {
    BalanceViewModel(
        get(),
        get(),
        get()
    )
}
