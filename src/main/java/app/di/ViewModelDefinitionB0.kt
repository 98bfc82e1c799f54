package app.di

import bridalor.BridaLorViewModel

/**
 * Arguments are resolved by parameter type each time this definition runs.
 */
val ViewModelDefinitionB0: ViewModelDefinition<BridaLorViewModel> = {
    BridaLorViewModel(
        get(),
        get()
    )
}
