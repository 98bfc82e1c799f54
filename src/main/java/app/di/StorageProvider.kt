/*
 * Supplies the FirebaseStorage instance from getInstance, ignoring both the scope and the
 * parameters.
 */
package app.di

import com.google.firebase.storage.FirebaseStorage
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

val StorageProvider: (Scope, ParametersHolder) -> FirebaseStorage = { _, _ -> FirebaseStorage.getInstance() }
