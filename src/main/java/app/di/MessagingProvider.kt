/*
 * Supplies the FirebaseMessaging instance from getInstance, ignoring both the scope and the
 * parameters.
 */
package app.di

import com.google.firebase.messaging.FirebaseMessaging
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

val MessagingProvider: (Scope, ParametersHolder) -> FirebaseMessaging = { _, _ -> FirebaseMessaging.getInstance() }
