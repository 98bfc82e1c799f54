package app.parking

import app.session.PaymentStore
import io.reactivex.Single
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.rxSingle

/** The region the session found for the device's position. */
class UserRegionInteractor(private val store: PaymentStore) {

    /** The region, once the session knows it. */
    fun getRegion(): Single<String> = rxSingle { refreshRegion() }

    /** Waits until the session has found the device's region and returns it. */
    suspend fun refreshRegion(): String = store.regionFlow.filterNotNull().first()
}
