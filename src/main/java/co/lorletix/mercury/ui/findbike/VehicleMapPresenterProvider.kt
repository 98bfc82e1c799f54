/*
 * Looks up VehicleMapPresenter in Koin's root scope each time it is invoked, with the stored
 * qualifier and parameters, so resolution waits until the presenter is actually needed.
 */
package co.lorletix.mercury.ui.findbike

import android.content.ComponentCallbacks
import app.map.VehicleMapPresenter
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class VehicleMapPresenterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> VehicleMapPresenter {
    override fun invoke(): VehicleMapPresenter =
        callbacks.getKoin().scopeRegistry.rootScope.get(
            VehicleMapPresenter::class,
            qualifier,
            parameters,
        )
}
