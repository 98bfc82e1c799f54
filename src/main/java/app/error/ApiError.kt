package app.error

/**
 * An error as the backend describes it; each text is null when not given, and the screen then
 * shows its own default.
 */
data class ApiError(
    val title: String? = null,
    val message: String? = null,
    val actionText: String? = null,
    val actionUrl: String? = null,
    val cancelText: String? = null
)
