/*
 * Launches work in the given scope through launchCatching, which calls holder.b() when holder.i()
 * is true and holder.c() otherwise.
 */
package app.selvara

import app.extensions.launchCatching
import i1.p_2
import kotlinx.coroutines.CoroutineScope

internal class ToggleStateAction(
    private val scope: CoroutineScope,
    private val holder: p_2,
) : () -> Unit {

    override fun invoke() {
        scope.launchCatching {
            if (holder.i()) {
                holder.b()
            } else {
                holder.c()
            }
        }
    }
}
