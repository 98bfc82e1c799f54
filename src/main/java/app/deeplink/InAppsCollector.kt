/*
 * Forwards each user's in_apps map downstream, emitting null whenever the user itself or its
 * in_apps is null.
 */
package app.deeplink

import co.lorletix.mercury.data.user.model.UserModel
import kotlinx.coroutines.flow.FlowCollector

class InAppsCollector(private val collector: FlowCollector<Map<*, *>?>) : FlowCollector<UserModel?> {
  override suspend fun emit(value: UserModel?) = collector.emit(value?.in_apps)
}
