/*
 * Invoking it sets the given name as the value of AppSession.displayName().
 */
package app.session

class DisplayNameSetter {
    suspend operator fun invoke(value: String) {
        AppSession.displayName().value = value
    }
}
