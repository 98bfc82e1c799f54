/*
 * Wraps a nullable user flow so that every collected user is re-emitted as its allowed_device
 * value, or as null.
 */
package app.session

import co.lorletix.mercury.data.user.model.UserModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AllowedDeviceFlow(
    private val source: Flow<UserModel?>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(AllowedDeviceMapper(collector))
    }
}
