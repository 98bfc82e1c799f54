package profile

import android.net.Uri
import app.api.model.UserReport
import app.session.PaymentStore
import app.storage.uploads.ReportUploadSource
import app.vehicle.parts.VehiclePartsSource
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/** Sends a user report: its photo, when there is one, goes to storage first and the report carries its URL. */
class UserReportInteractor(
    private val uploads: ReportUploadSource,
    private val reports: VehiclePartsSource,
    private val store: PaymentStore,
) {
    suspend fun submit(type: String, report: UserReport, photo: Uri?) {
        val photoUrl = photo?.let { uploads.uploadLockIssue(it, store.uid.filterNotNull().first()).toString() }
        reports.submitReport(report.copy(type = type, photo_url = photoUrl ?: report.photo_url))
    }
}
