/*
 * Drives a screen that lists the user's transport passes and uploads a new one, keeping all screen
 * data in one MutableStateFlow that each action updates. loadDocuments resets the stage to IDLE,
 * reads the first non-null region config for pass kinds and fetches existing passes keyed by type.
 * handleBackPressed and advanceScanStep move the stage among IDLE, SCAN, ADD and SUCCESS, while
 * uploadDocument stores the picture, creates the pass and sets SUCCESS. A thrown error is kept in
 * state, and a back press with an error pending reloads.
 */
package documents

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.model.TransportPassBody
import app.core2.ApiService
import app.format.reformatDate
import app.session.PaymentStore
import app.storage.uploads.ReportUploadSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PassUploadViewModel(
    val store: PaymentStore,
    val coreApi: ApiService,
    val uploadImageInteractor: ReportUploadSource,
) : ViewModel() {
    val state = MutableStateFlow(MyDocumentsState())
    val uiState: StateFlow<MyDocumentsState> = state

    init {
        loadDocuments()
    }

    /**
     * Returns true only when there is no error and the stage is IDLE, so the caller may leave the
     * screen; every other case handles the press here and returns false.
     */
    fun handleBackPressed(): Boolean {
        if (uiState.value.error != null) {
            loadDocuments()
            return false
        }

        when (uiState.value.stage) {
            UploadStage.IDLE -> return true
            UploadStage.SCAN,
            UploadStage.SUCCESS -> {
                loadDocuments()
            }
            // Back from ADD steps to SCAN without reloading, so nothing is refetched.
            UploadStage.ADD -> state.update { it.copy(stage = UploadStage.SCAN) }
            else -> {}
        }

        return false
    }

    fun advanceScanStep() {
        when (uiState.value.stage) {
            UploadStage.IDLE -> state.update { it.copy(stage = UploadStage.SCAN) }
            UploadStage.SCAN -> state.update { it.copy(stage = UploadStage.ADD) }
            UploadStage.SUCCESS -> loadDocuments()
            else -> {}
        }
    }

    fun loadDocuments() {
        // Resets the error and stage before the async fetch so the loading state shows at once; on
        // failure the stage stays IDLE.
        state.update { it.copy(loading = true, stage = UploadStage.IDLE, error = null) }

        viewModelScope.launch {
            try {
                // If features, transport_pass or available_passes is null, this yields an empty
                // map instead of failing.
                val availableDocuments = store
                    .regionConfigFlow.filterNotNull()
                    .first()
                    .features
                    ?.transport_pass
                    ?.available_passes
                    ?: emptyMap()

                // The !! throws when uid emits null, and the catch below stores that as the error.
                val uid = store.uid.first()!!
                // associateBy keeps only the last pass returned for a repeated type.
                val documents = coreApi
                    .getTransportPasses(uid)
                    .data
                    ?.associateBy { it.type }
                    ?: emptyMap()

                // Only pass kinds whose enabled flag is true are offered.
                state.update {
                    it.copy(
                        loading = false,
                        documents = documents,
                        availableDocuments = availableDocuments.filter { entry -> entry.value.enabled }
                    )
                }
            } catch (t: Throwable) {
                state.update { it.copy(loading = false, error = t) }
            }
        }
    }

    fun uploadDocument(document: DocumentSubmitData) {
        state.update { it.copy(loading = true, error = null) }

        viewModelScope.launch {
            try {
                val uid = store.uid.first()!!
                // The returned URI becomes pictureUrl, so the upload must finish before
                // createTransportPass is called.
                val uri = uploadImageInteractor.uploadTransportPasses(document.pictureUrl, uid)

                val formattedBirthday = document.birthDate?.let { reformatDate(it) }

                coreApi.createTransportPass(
                    body = TransportPassBody(
                        id = document.cardNumber,
                        birthDate = formattedBirthday,
                        pictureUrl = uri.toString(),
                        name = document.name,
                        passType = document.passType,
                    )
                )

                state.update { it.copy(loading = false, stage = UploadStage.SUCCESS) }
            } catch (t: Throwable) {
                // The stage is left unchanged on failure, so the user stays on the same step with
                // the error set.
                state.update { it.copy(loading = false, error = t) }
            }
        }
    }
}
