package co.lorletix.mercury.data.aap.model

/** The withdrawal statuses that have their own title and text (any other gets the generic dialog). */
val TRANSFER_KNOWN_STATUS: Map<String, Boolean> = mapOf(
    "succeeded" to true,
    "initialized" to true,
    "needs_approval" to true,
    "rejected" to true,
    "canceled" to true,
)
