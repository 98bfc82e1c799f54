/*
 * Builds a FirebaseScooterGateway as the ScooterGateway, resolving both constructor arguments from
 * the Koin scope by their parameter types and ignoring passed parameters.
 */
package app.di

import co.lorletix.mercury.data.vehicles.implementations.FirebaseScooterGateway
import co.lorletix.mercury.data.vehicles.interfaces.ScooterGateway
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

val ScooterGatewayFactory: (Scope, ParametersHolder) -> ScooterGateway = { scope: Scope, _ ->
    FirebaseScooterGateway(
            scope.get(),
            scope.get()
    )
}
