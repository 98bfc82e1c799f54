/*
 * Obtains a MapViewModel for the given owner through b_2.b, returned as i1_2, and forwards the
 * qualifier and parameters; each invocation repeats the lookup.
 */
package co.lorletix.mercury.ui.findbike

import androidx.lifecycle.i1_2
import androidx.lifecycle.o1_2
import app.deeplink.MapViewModel
import ct.b_2
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ViewModelProvider(
    private val owner: o1_2,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> i1_2 {
    override fun invoke(): i1_2 =
        b_2.b(owner, MapViewModel::class, qualifier, parameters)
}
