/*
 * Fetches a DeepLinkHandler from Koin's root scope on each invocation, passing the stored
 * qualifier and parameters unchanged, so callers can resolve it lazily.
 */
package co.lorletix.mercury.ui.findbike

import android.content.ComponentCallbacks
import app.deeplink.DeepLinkHandler
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DeepLinkHandlerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> DeepLinkHandler {
    override fun invoke(): DeepLinkHandler =
        callbacks.getKoin().scopeRegistry.rootScope.get(DeepLinkHandler::class, qualifier, parameters)
}
