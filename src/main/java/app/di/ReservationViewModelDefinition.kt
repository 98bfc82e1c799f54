/*
 * Builds a LockViewModel for Koin from five lookups in the scope.
 */
package app.di

import app.core2.ApiService
import app.lock.LockViewModel
import app.session.PaymentStore
import co.lorletix.mercury.data.vehicles.interfaces.VehicleRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The locals fix the lookup order as ApiService, PaymentStore, repository, then the two inline
 * arguments, even though the constructor takes PaymentStore before ApiService.
 */
internal val reservationViewModelDefinition: Function2<Scope, ParametersHolder, LockViewModel> =
    { dep1, dep2 ->
        // The repository is resolved before the upload source
        val apiService: ApiService = dep1.get()
        val paymentStore: PaymentStore = dep1.get()
        val repository: VehicleRepository = dep1.get()
        LockViewModel(
            paymentStore,
            apiService,
            dep1.get(),
            repository,
            dep1.get(),
        )
    }
