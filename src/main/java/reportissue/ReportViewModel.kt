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
    val stateFlow : StateFlow<ReportState>
        get() = state

    fun loadParts(vehicleId: String) {
        viewModelScope.launch {
                    // The id is sent uppercased, so any casing of the input reaches the same
                    // lookup.
                    val result = opsGateway.fetchParts(vehicleId.uppercase(), localeCode)
                    // This replaces the whole state, so it overwrites a pending Loading or
                    // Success.
                    state.value =
                    ReportState.Data(result)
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
            state.value = ReportState.Loading
            // Failures from submit are absorbed here, so the state moves to Success either way.
            runCatching {
                userReportInteractor.submit(report.type, report, photoUri)
            }
            state.value = ReportState.Success
        }
    }
}
