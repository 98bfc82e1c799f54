/*
 * Builds a NotificationSettingsViewModel for Koin, resolving both of its constructor arguments
 * from the scope by type.
 */
package app.di

import app.ui.notification.NotificationSettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val mapViewModelDefinition: Function2<Scope, ParametersHolder, NotificationSettingsViewModel> =
    { dep1, dep2 ->
        NotificationSettingsViewModel(
            dep1.get(),
            dep1.get(),
        )
    }
