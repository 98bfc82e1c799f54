package app.help

/**
 * All flags stay false until the first combined emission arrives.
 */
data class HelpViewState(
    val beginnerModeEnabled: Boolean = false,
    val beginnerModeState: Boolean = false,
    val omniEnabled: Boolean = false
)
