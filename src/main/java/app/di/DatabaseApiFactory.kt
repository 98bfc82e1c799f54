/*
 * Builds a PromotionalTextRepository as the PromotionalTextSource from one dependency resolved in
 * the Koin scope.
 */
package app.di

import org.koin.core.scope.Scope
import marketing.PromotionalTextRepository
import marketing.PromotionalTextSource
import org.koin.core.parameter.ParametersHolder

val DatabaseApiFactory: (Scope, ParametersHolder) -> PromotionalTextSource = { scope: Scope, _ ->
    PromotionalTextRepository(
            scope.get()
    )
}
