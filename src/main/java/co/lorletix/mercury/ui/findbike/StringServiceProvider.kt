/*
 * Resolves a String from Koin's root scope on each call. The qualifier given at construction
 * selects among String definitions, since the type alone is shared.
 */
package co.lorletix.mercury.ui.findbike

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class StringServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> String {
    override fun invoke(): String =
        callbacks.getKoin().scopeRegistry.rootScope.get(String::class, qualifier, parameters)
}
