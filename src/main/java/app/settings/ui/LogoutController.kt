/*
 * Signs the user out through the gateway, then has the navigator open the find bikes screen.
 */
package app.settings.ui

import app.account.UserGateway
import navigation.Navigator

class LogoutController(findBikeNavigator: Navigator, private val userGateway: UserGateway) {
    private val navigator = findBikeNavigator

    fun logout() {
        userGateway.signOut(true)
        navigator.openFindBikes()
    }
}
