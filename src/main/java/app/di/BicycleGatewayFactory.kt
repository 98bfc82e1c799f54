/*
 * Builds a FirebaseBicycleGateway as the BicycleGateway, resolving both constructor arguments from
 * the Koin scope by their parameter types and ignoring passed parameters.
 */
package app.di

import co.lorletix.mercury.data.vehicles.implementations.FirebaseBicycleGateway
import co.lorletix.mercury.data.vehicles.interfaces.BicycleGateway
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

val BicycleGatewayFactory: (Scope, ParametersHolder) -> BicycleGateway = { scope: Scope, _ ->
    FirebaseBicycleGateway(
            scope.get(),
            scope.get()
    )
}
