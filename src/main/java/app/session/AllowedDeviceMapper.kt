/*
 * Passes each user's allowed_device to the downstream collector; a null user still produces an
 * emission, carrying null.
 */
package app.session

import co.lorletix.mercury.data.user.model.UserModel
import kotlinx.coroutines.flow.FlowCollector

class AllowedDeviceMapper(
    private val collector: FlowCollector<String?>,
) : FlowCollector<UserModel?> {
    override suspend fun emit(value: UserModel?) {
        collector.emit(value?.allowed_device)
    }
}
