package reportissue

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.model.UserReport
import app.vehicle.parts.VehiclePartsSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import profile.UserReportInteractor

class ReportViewModel(
    private val userReportInteractor: UserReportInteractor,
    private val opsGateway: VehiclePartsSource,
    private val localeCode: String

) : ViewModel() {

    private val state = MutableStateFlow<ReportState>(ReportState.Data())
    private var stateBeforeSubmit: ReportState = ReportState.Data()
    val stateFlow : StateFlow<ReportState>
        get() = state

    fun loadParts(vehicleId: String) {
        viewModelScope.launch {
                    // The id is sent uppercased, so any casing of the input reaches the same
                    // lookup.
                    val result = opsGateway.fetchParts(vehicleId.uppercase(), localeCode)
                    // While a report is being sent the data is kept for after the send,
                    // otherwise it replaces the whole state.
                    val data = ReportState.Data(result)
                    if (state.value == ReportState.Loading) stateBeforeSubmit = data
                    else state.value = data
                }
            }

    /** The screen may be left unless a report is being sent. */
    fun canGoBack(): Boolean = state.value != ReportState.Loading

    /**
     * Submit is never disabled by this view model.
     */
    val isSubmitEnabled
        get() = true

    fun submitReport(report: UserReport, photoUri: Uri?) {
        viewModelScope.launch {
            if (state.value != ReportState.Loading) stateBeforeSubmit = state.value
            state.value = ReportState.Loading
            // Failures from submit return the state to what it was before the send.
            val sent = runCatching {
                userReportInteractor.submit(report.type, report, photoUri)
            }.isSuccess
            state.value = if (sent) ReportState.Success else stateBeforeSubmit
        }
    }
}
