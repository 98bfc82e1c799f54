package verification

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.account.UserGateway
import app.session.PaymentStore
import kotlinx.coroutines.flow.map

/**
 * What the identity check page is opened with: the check template of the user's region and the
 * signed-in user as the reference the completed check is filed under.
 */
class HistoryRepository(
    private val store: PaymentStore,
    private val userGateway: UserGateway,
) : ViewModel() {

    /** The region's identity-check template, again whenever the region config changes. */
    fun templateId(): LiveData<String?> =
        store.regionConfigFlow.map { it?.features?.id_verification?.template_id }.asLiveData()

    /** The signed-in user's uid; empty when nobody is signed in. */
    fun referenceId(): String = userGateway.getCurrentUid().orEmpty()
}
