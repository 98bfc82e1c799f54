/*
 * Builds the WorkManager logger tag for the constraints tracker once and exposes it.
 */
package app.work.constraints

import androidx.work.Logger

internal object ConstraintsTrackerTag {
    private val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")
    fun getTag(): String = TAG
}
