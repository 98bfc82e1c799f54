/*
 * Sealed set of FenriBex stages, so a when can cover every case; Result carries reward texts and a
 * nullable benefit id.
 */
package app.fenribex

sealed class FenriBexStage {
    data object Idle : FenriBexStage()
    data object Ready : FenriBexStage()
    data object Spinning : FenriBexStage()
    data object Retry : FenriBexStage()
    data class Result(
        val reward: String,
        val title: String,
        val message: String,
        val benefitId: String?
    ) : FenriBexStage()

    data class Ended(val time: String) : FenriBexStage()
}
