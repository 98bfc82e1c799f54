/*
 * Holds two string-keyed document maps, a loading flag, an upload stage and an error; by default
 * it is loading with empty maps.
 */
package documents

import app.api.model.Document
import co.lorletix.mercury.data.config.model.PassDocument

data class MyDocumentsState(
    val availableDocuments: Map<String, PassDocument> = emptyMap(),
    val documents: Map<String, Document> = emptyMap(),
    val loading: Boolean = true,
    val stage: UploadStage = UploadStage.IDLE,
    val error: Throwable? = null
)
