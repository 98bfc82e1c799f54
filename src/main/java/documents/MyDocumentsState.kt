package documents

/**
 * loading defaults to true, so a new state reports loading until it is replaced.
 */
data class MyDocumentsState(
    val availableDocuments: Map<String, AvailableDocument> = emptyMap(),
    val documents: Map<String, Document> = emptyMap(),
    val loading: Boolean = true,
    val stage: DocumentsStage = DocumentsStage.IDLE,
    val error: Throwable? = null
)
