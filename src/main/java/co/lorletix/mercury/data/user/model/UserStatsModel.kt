package co.lorletix.mercury.data.user.model

/**
 * UserStats
 */
data class UserStatsModel(
        val avgSpeed: Double = 0.0,
        val distance: Double = 0.0,
        val numberOfPointsInAvg: Double = 0.0,
        val numberOfRides: Int = 0
)
