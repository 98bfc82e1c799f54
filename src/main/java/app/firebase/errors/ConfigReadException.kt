package app.firebase.errors

/** A configuration node that could not be read into its model. */
class ConfigReadException(message: String, cause: Throwable? = null) : Exception(message, cause)
