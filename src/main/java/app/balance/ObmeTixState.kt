/*
 * Immutable state holding top-up options, a balance starting at zero EUR, and loading, error,
 * blocked and success flags.
 */
package app.balance

import app.api.model.TopUpOption
import co.lorletix.mercury.entities.Cash

data class ObmeTixState(
    val topUpOptions: List<TopUpOption> = emptyList(),
    val balance: Cash = Cash(0, "EUR"),
    val isLoading: Boolean = true,
    val error: Throwable? = null,
    val isBlocked: Boolean = false,
    val showSuccess: Boolean = false
)
