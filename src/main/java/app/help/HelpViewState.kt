package app.help

/**
 * All flags stay false until the first combined emission arrives.
 */
data class HelpViewState(
    val beginnerModeEnabled: Boolean = false,
    val beginnerModeState: Boolean = false,
    val omniEnabled: Boolean = false
) {
    /** The beginner-mode row shows where the region enables the mode. */
    val showBeginnerMode: Boolean get() = beginnerModeEnabled

    /** The Omni entry shows where the region enables it. */
    val showOmni: Boolean get() = omniEnabled
}
