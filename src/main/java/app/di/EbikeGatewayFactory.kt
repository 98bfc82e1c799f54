/*
 * Builds a FirebaseEbikeGateway as the EbikeGateway, resolving both constructor arguments from the
 * Koin scope by their parameter types and ignoring passed parameters.
 */
package app.di

import co.lorletix.mercury.data.vehicles.implementations.FirebaseEbikeGateway
import co.lorletix.mercury.data.vehicles.interfaces.EbikeGateway
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

val EbikeGatewayFactory: (Scope, ParametersHolder) -> EbikeGateway = { scope: Scope, _ ->
    FirebaseEbikeGateway(
            scope.get(),
            scope.get()
    )
}
