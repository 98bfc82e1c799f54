/*
 * Resolves FindBikesDependency from Koin's root scope on every call, using the qualifier and
 * parameters fixed at construction. Whether each call yields a new instance depends on how the
 * type is registered in Koin.
 */
package co.lorletix.mercury.ui.findbike

import android.content.ComponentCallbacks
import app.findbikes.FindBikesDependency
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FindBikesDependencyProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> FindBikesDependency {
    override fun invoke(): FindBikesDependency = callbacks.getKoin().scopeRegistry.rootScope.get(
        FindBikesDependency::class,
        qualifier,
        parameters,
    )
}
