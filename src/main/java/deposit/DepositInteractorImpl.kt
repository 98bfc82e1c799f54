package deposit

import app.core2.ApiService
import app.extensions.withIoContext

/** Sends the refund requests to the backend; the deposit's new state comes back with the user. */
class DepositInteractorImpl(private val coreApi: ApiService) : DepositInteractor {

    override suspend fun load() = withIoContext { coreApi.requestDepositRefund() }

    override suspend fun refresh() = withIoContext { coreApi.cancelDepositRefundRequest() }
}
