/*
 * Reports for each upstream user value whether a user is loaded, emitting true for non-null and
 * false for null on every update, repeats included.
 */
package app.deeplink

import co.lorletix.mercury.data.user.model.UserModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UserLoadedFlow(
    private val source: Flow<UserModel?>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(UserLoadedCollector(collector))
    }

    private class UserLoadedCollector(
        private val collector: FlowCollector<Boolean>
    ) : FlowCollector<UserModel?> {

        override suspend fun emit(value: UserModel?) {
            collector.emit(value != null)
        }
    }
}
