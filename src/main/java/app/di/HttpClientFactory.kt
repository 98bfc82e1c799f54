/*
 * Creates a GattManager from the Android context that Koin was started with. params is unused.
 */
package app.di

import app.bluetooth.GattManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object HttpClientFactory : Function2<Scope, ParametersHolder, GattManager> {
    /**
     * Resolution fails if Koin was started without an Android context.
     */
    fun createHttpClient(scope: Scope, params: ParametersHolder): GattManager {
        // Built from the Android context held by the scope
        return GattManager(scope.androidContext())
    }

    override fun invoke(p1: Scope, p2: ParametersHolder): GattManager {
        return createHttpClient(scope = p1, params = p2)
    }
}
