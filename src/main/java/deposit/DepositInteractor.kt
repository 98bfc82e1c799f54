package deposit

/** The deposit's refund: load asks for it, refresh cancels that request. */
interface DepositInteractor {
    suspend fun load()
    suspend fun refresh()
}
