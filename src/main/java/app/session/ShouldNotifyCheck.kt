/*
 * Reports a query change against the session's previous token, but holds it back while a change is
 * pending.
 */
package app.session

// Checks whether the value differs from the previous token
class ShouldNotifyCheck() {
    suspend operator fun invoke(query: String?, useCache: Boolean): Boolean {
        if (query == null || AppSession.instance.previousToken() == null || !useCache) return false
        val valueChanged = query != AppSession.instance.previousToken()
        // The pending flag stays set only when a real change is suppressed.
        if (AppSession.instance.hasPendingChange() && valueChanged) {
            return false
        }
        AppSession.instance.setPendingChange(false)
        return valueChanged
    }
}
