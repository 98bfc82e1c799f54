/*
 * Derives a pair of display name and stats from each user emission; the collector runs once for
 * every upstream value.
 */
package app.deeplink

import co.lorletix.mercury.data.user.model.UserModel
import co.lorletix.mercury.data.user.model.UserStatsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserDisplayFlow(private val upstream: Flow<UserModel?>) :
    Flow<Pair<String, UserStatsModel>> {

  override suspend fun collect(collector: FlowCollector<Pair<String, UserStatsModel>>) {
    upstream.collect(UserDisplayCollector(collector))
  }

  private class UserDisplayCollector(
      private val collector: FlowCollector<Pair<String, UserStatsModel>>
  ) : FlowCollector<UserModel?> {

    // Emits the first word of the full name (or a fallback label) together with the stats.
    override suspend fun emit(value: UserModel?) {
      val displayName =
          if (value?.full_name?.split(' ')?.getOrNull(0).isNullOrBlank()) {
            if (value?.isPonyAngel == true) "Acme angel" else "Acme rider"
          } else {
            value?.full_name?.split(' ')?.getOrNull(0)!!
          }

      // Missing stats become a default UserStatsModel.
      val stats = value?.stats ?: UserStatsModel()
      collector.emit(Pair(displayName, stats))
    }
  }
}
