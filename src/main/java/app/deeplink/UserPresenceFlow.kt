/*
 * Emits, once per value from the source, whether a user is present; each collect call starts a
 * separate collection of the source.
 */
package app.deeplink

import co.lorletix.mercury.data.user.model.UserModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UserPresenceFlow(
    private val source: Flow<UserModel?>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(UserPresenceCollector(collector))
    }

    private class UserPresenceCollector(
        private val collector: FlowCollector<Boolean>
    ) : FlowCollector<UserModel?> {

        override suspend fun emit(value: UserModel?) {
            collector.emit(value != null)
        }
    }
}
