/*
 * Flags, for each user update, whether a user with isPonyAngel set still lacks an address, passing
 * one boolean per upstream value.
 */
package app.deeplink

import co.lorletix.mercury.data.user.model.UserModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PonyAngelAddressFlow(
    private val source: Flow<UserModel?>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(PonyAngelAddressCollector(collector))
    }

    private class PonyAngelAddressCollector(
        private val collector: FlowCollector<Boolean>
    ) : FlowCollector<UserModel?> {

        override suspend fun emit(value: UserModel?) {
            val isMissingAddress =
                value != null && value.isPonyAngel && !value.isAAPFreeTrial && value.address.isNullOrBlank()
            collector.emit(isMissingAddress)
        }
    }
}
