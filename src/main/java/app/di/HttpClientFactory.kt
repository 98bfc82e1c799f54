package app.di

import app.bluetooth.GattManager

object HttpClientFactory : Function2<qt.a_2, nt.a_2, GattManager> {
    /**
     * Returns a GattManager rather than an HTTP client; params is never read.
     */
    fun createHttpClient(scope: qt.a_2, params: nt.a_2): GattManager {
        // Built from the Android context held by the scope
        return GattManager(zs.b_2.b(scope))
    }

    override fun invoke(p1: qt.a_2, p2: nt.a_2): GattManager {
        return createHttpClient(scope = p1, params = p2)
    }
}
