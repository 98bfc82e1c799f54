/*
 * Derives from each user update whether an outstanding-payment warning applies, emitting one
 * boolean per upstream value.
 */
package app.deeplink

import co.lorletix.mercury.data.user.model.UserModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OutstandingWarningFlow(
    private val source: Flow<UserModel?>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(OutstandingWarningCollector(collector))
    }

    private class OutstandingWarningCollector(
        private val collector: FlowCollector<Boolean>
    ) : FlowCollector<UserModel?> {

        override suspend fun emit(value: UserModel?) {
            // True only with a warning timestamp and a negative credit balance; a null user, a
            // balance of 0 or no timestamp gives false.
            collector.emit(
                value?.outstanding_payment_warning_created_at != null &&
                    value.creditBalance < 0L
            )
        }
    }
}
