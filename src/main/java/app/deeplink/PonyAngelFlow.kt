/*
 * Turns a flow of nullable users into a flow of Booleans telling whether each user is a pony
 * angel, one output per upstream value.
 */
package app.deeplink

import co.lorletix.mercury.data.user.model.UserModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PonyAngelFlow(private val upstream: Flow<UserModel?>) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) =
      upstream.collect(PonyAngelCollector(collector))

  private class PonyAngelCollector(private val collector: FlowCollector<Boolean>) :
      FlowCollector<UserModel?> {
    // A null user or a null flag both give false.
    override suspend fun emit(value: UserModel?) = collector.emit(value?.isPonyAngel == true)
  }
}
