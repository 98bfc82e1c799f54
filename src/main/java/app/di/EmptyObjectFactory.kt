package app.di

import app.services.SessionTracker

object EmptyObjectFactory : Function2<qt.a_2, nt.a_2, SessionTracker> {
    fun createEmptyObject(scope: qt.a_2, params: nt.a_2): SessionTracker {
        // Returns the SessionTracker object itself, so every call yields one shared instance.
        return SessionTracker
    }

    override fun invoke(p1: qt.a_2, p2: nt.a_2): SessionTracker {
        return createEmptyObject(scope = p1, params = p2)
    }
}
