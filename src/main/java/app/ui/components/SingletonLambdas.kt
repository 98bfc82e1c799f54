/*
 * Keeps one composable lambda instance, built once under key 115401054, in a mutable static field;
 * the getter returns whatever that field currently holds.
 */
package app.ui.components

import androidx.compose.runtime.Composer

internal object SingletonLambdas {
    // Composable content that emits nothing.
    @JvmField
    var permissionLambda: Function2<Composer, Int, Any?> = androidx.compose.runtime.internal.composableLambdaInstance(115401054, false) { composer: Composer, changed: Int ->
        if ((changed and 0b1011) != 2 || !composer.skipping) {
            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventStart(115401054, changed, -1, "co.lorletix.mercury.ui.components.ComposableSingletons\$PermissionKt.lambda-1.<anonymous> (Permission.kt:30)")
            }
            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventEnd()
            }
        } else {
            // Reached only when (changed and 0b1011) is 2 and the composer is skipping, so nothing
            // runs.
            composer.skipToGroupEnd()
        }
    }

    fun getPermissionLambda(): Function2<Composer, Int, Any?> {
        return permissionLambda
    }
}
