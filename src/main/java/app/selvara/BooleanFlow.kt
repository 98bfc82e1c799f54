/*
 * Turns a Unit flow into a Boolean flow by collecting the source through a BooleanEmitter, so each
 * item arrives as true.
 */
package app.selvara

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("OPT_IN_USAGE")
public class BooleanFlow(private val source: Flow<Unit>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(BooleanEmitter(collector))
    }
}
