/*
 * Hands back the SessionTracker object. Because it is a Kotlin object declaration, every call
 * returns the same instance, and neither scope nor params is read.
 */
package app.di

import app.services.SessionTracker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EmptyObjectFactory : Function2<Scope, ParametersHolder, SessionTracker> {
    fun createEmptyObject(scope: Scope, params: ParametersHolder): SessionTracker {
        return SessionTracker
    }

    override fun invoke(p1: Scope, p2: ParametersHolder): SessionTracker {
        return createEmptyObject(scope = p1, params = p2)
    }
}
