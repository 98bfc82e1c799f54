/*
 * Resolves a VehicleMapPresenter from the Koin container of the given component, with the optional
 * qualifier and parameters.
 */
package co.lorletix.mercury.ui.riding

import android.content.ComponentCallbacks
import app.map.VehicleMapPresenter
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class VehicleMapPresenterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> VehicleMapPresenter {

    override fun invoke(): VehicleMapPresenter {
        // Each call looks the presenter up again, and the Koin definition decides whether the same
        // instance comes back.
        return callbacks.getKoin().get(
            VehicleMapPresenter::class,
            qualifier,
            parameters,
        )
    }
}
