/*
 * Builds a ReportViewModel for Koin from three lookups in the scope.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import reportissue.ReportViewModel

/**
 * The third argument is resolved under the "LocaleCode" name qualifier rather than by type alone.
 */
internal val localeViewModelDefinition: Function2<Scope, ParametersHolder, ReportViewModel> =
    { dep1, dep2 ->
        ReportViewModel(
            dep1.get(),
            dep1.get(),
            dep1.get(named("LocaleCode")),
        )
    }
