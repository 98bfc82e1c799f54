package app.selvara

/**
 * No-op callback
 */
val NoOpAction: () -> Unit = {}
