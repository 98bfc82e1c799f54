package app.repository

import app.session.PaymentStore
import cn.d_2
import np.i_2
import np.k_2

/**
 * Each call asks the store for a fresh observation; nothing is cached here between calls.
 */
class StoreRepository(private val store: PaymentStore) : Repository {
    override fun watchCurrent(): d_2 = sp.d_2.c(currentSource(), null, 1, null)

    override fun watchHistory(): d_2 = sp.d_2.c(historySource(), null, 1, null)

    fun currentSource(): i_2 = k_2.y(store.observeCurrent())

    fun historySource(): i_2 = k_2.y(store.observeHistory())
}
