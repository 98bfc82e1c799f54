/*
 * Adapts the payment store's zone and area flows to the Repository interface. Null emissions are
 * dropped, and each Flow is converted to an RxJava Flowable for Rx subscribers.
 */
package app.repository

import app.session.PaymentStore
import app.zone.Zone
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.rx2.asFlowable

class StoreRepository(private val store: PaymentStore) : Repository {
    override fun watchCurrent(): Flowable<List<Zone>> = currentSource().asFlowable()

    override fun watchHistory(): Flowable<List<*>> = historySource().asFlowable()

    fun currentSource(): Flow<List<Zone>> = store.zones.filterNotNull()

    fun historySource(): Flow<List<*>> = store.areas.filterNotNull()
}
