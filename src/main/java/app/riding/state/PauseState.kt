/*
 * Models whether a ride can pause, with limits, or is paused.
 */
package app.riding.state

sealed class PauseState {
    data object Unavailable : PauseState()
    data class Available(
        val maxPauseInMin: Int,
        val isPictureRequired: Boolean
    ) : PauseState()
    data object Paused : PauseState()
}
