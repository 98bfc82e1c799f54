package profile

import android.net.Uri
import errors.NotLoggedInException
import app.account.UserGateway
import app.api.model.UserReport
import app.session.PaymentStore
import app.storage.uploads.ReportUploadSource
import app.vehicle.parts.VehiclePartsSource
import np.A

class ProfileUpdateInteractor(
    private val store: PaymentStore,
    private val userGateway: UserGateway,
    private val opsGateway: VehiclePartsSource,
    private val uploadImageInteractor: ReportUploadSource
) : ProfileUpdater {

  override suspend fun updateProfile(zone: String, userReport: UserReport?, uri: Uri?) {
    // Login is checked before the report, so a null report still throws when nobody is signed in.
    val userId = userGateway.uid ?: throw NotLoggedInException()
    userReport ?: return
    val region = store.regionCode.A()
    val position = store.favorites.A()
    // Without a uri, photoUrl becomes null and replaces any photoUrl already in the report.
    val photoUrl = uri?.let { uploadImageInteractor.upload(uri, userId).toString() }
    userReport.copy(position = position, locationName = region, photoUrl = photoUrl).also {
      opsGateway.submitReport(it)
    }
  }
}
