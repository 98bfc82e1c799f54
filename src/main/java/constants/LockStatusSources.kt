package constants

/** The riding flows that report a lock's status, by the action name the backend records for each. */
val lockStatusSources: Map<String, String> = mapOf(
    "start_trip" to "start_trip",
    "pause_trip" to "pause_trip",
    "resume_trip" to "resume_trip",
    "end_trip" to "end_trip",
    "connect" to "connect",
    "lock" to "lock",
)
