package app.fenribex

import java.util.Date

data class FenriBexViewState(
    val loading: Boolean = true,
    val stage: FenriBexStage = FenriBexStage.Idle,
    val ended: Boolean = false,
    val fenriBexStartAt: Int = 0,
    val lastFenriBexTs: Date? = null,
    val fenriBexNotified: Boolean = false,
    val error: Throwable? = null,
    val timeZone: String = "UTC"
) {
    /** The wheel is dimmed while an error (such as the game being off in the region) stands. */
    val disabled: Boolean get() = error != null
}
