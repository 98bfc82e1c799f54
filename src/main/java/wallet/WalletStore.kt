package wallet

import co.lorletix.mercury.entities.Cash
import kotlinx.coroutines.flow.Flow

/** The signed-in user's wallet balance. */
interface WalletStore {
    fun cashFlow(): Flow<Cash>
}
