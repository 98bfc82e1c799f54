/*
 * Sends a user report filled in with the stored region, the current position and an optional
 * uploaded photo URL, once a logged-in user is confirmed.
 */
package profile

import android.net.Uri
import errors.NotLoggedInException
import app.account.UserGateway
import app.api.model.UserReport
import app.session.PaymentStore
import app.storage.uploads.ReportUploadSource
import app.vehicle.parts.VehiclePartsSource
import co.lorletix.mercury.entities.Position
import kotlinx.coroutines.flow.first

class ProfileUpdateInteractor(
    private val store: PaymentStore,
    private val userGateway: UserGateway,
    private val opsGateway: VehiclePartsSource,
    private val uploadImageInteractor: ReportUploadSource
) : ProfileSource {

  override suspend fun updateProfile(zone: String, userReport: UserReport?, uri: Uri?) {
    val userId = userGateway.getCurrentUid() ?: throw NotLoggedInException()
    // Login is checked first, so a missing user throws even when the report is null.
    userReport ?: return
    val region = store.regionFlow.first()
    val position = store.currentPositionFlow.first() as Position?
    val photoUrl = uri?.let { uploadImageInteractor.uploadLockIssue(uri, userId).toString() }
    userReport.copy(user_position = position, region = region, photo_url = photoUrl).also {
      opsGateway.submitReport(it)
    }
  }
}
