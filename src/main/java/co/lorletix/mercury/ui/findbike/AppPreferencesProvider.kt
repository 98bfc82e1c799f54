/*
 * Looks up AppPreferences in Koin's root scope on every invocation, using the qualifier and
 * parameters captured at construction.
 */
package co.lorletix.mercury.ui.findbike

import android.content.ComponentCallbacks
import app.prefs.AppPreferences
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AppPreferencesProvider : () -> AppPreferences {
    constructor(
        callbacks: ComponentCallbacks,
        qualifier: Qualifier?,
        parameters: ParametersDefinition?,
    ) {
        this.callbacks = callbacks
        this.qualifier = qualifier
        this.parameters = parameters
    }

    /**
     * Resolution goes to the root scope rather than any scope tied to the component, so callbacks
     * only supply the Koin instance; whether a call returns a new object depends on how
     * AppPreferences is registered.
     */
    override fun invoke(): AppPreferences =
        callbacks.getKoin().scopeRegistry.rootScope.get(
            AppPreferences::class,
            qualifier,
            parameters,
        )

    private val callbacks: ComponentCallbacks

    private val qualifier: Qualifier?

    private val parameters: ParametersDefinition?
}
