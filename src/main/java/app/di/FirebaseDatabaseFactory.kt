package app.di

import com.google.firebase.database.FirebaseDatabase

object FirebaseDatabaseFactory : Function2<qt.a_2, nt.a_2, FirebaseDatabase> {
    fun createFirebaseDatabase(scope: qt.a_2, params: nt.a_2): FirebaseDatabase {
        // Returns the default app's shared instance, so repeated calls give the same object.
        return FirebaseDatabase.getInstance()
    }

    override fun invoke(p1: qt.a_2, p2: nt.a_2): FirebaseDatabase {
        return createFirebaseDatabase(scope = p1, params = p2)
    }
}
