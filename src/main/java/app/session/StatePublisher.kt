/*
 * Publishes a state by setting the value of AppSession.authorizationState().
 */
package app.session

import authorization.AuthorizationState

class StatePublisher {
    suspend fun publishState(state: AuthorizationState) {
        AppSession.authorizationState().value = state
    }
}
