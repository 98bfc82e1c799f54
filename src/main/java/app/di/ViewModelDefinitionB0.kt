package app.di

import org.koin.core.definition.Definition
import bridalor.BridaLorViewModel

/**
 * Builds BridaLorViewModel with two dependencies resolved by type from the receiving Koin scope.
 */
val ViewModelDefinitionB0: Definition<BridaLorViewModel> = {
    BridaLorViewModel(
        get(),
        get()
    )
}
