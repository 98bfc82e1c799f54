package app.selvara

import co.lorletix.mercury.data.pony.model.LockScooterRequestBody
import kotlinx.coroutines.delay

class LockScooterRequest(private val s: String?, private val vm: RideViewModel) {
    suspend operator fun invoke() {
        // A null id returns without raising the flag.
        val sid = s ?: return
        vm.rideEnabledFlow.value = true
        val start = System.currentTimeMillis()
        // A failed lock call is held until the flag is lowered, then rethrown.
        val result = runCatching { vm.ponyApi.lockScooter(LockScooterRequestBody(sid)) }
        val elapsed = System.currentTimeMillis() - start
        // Example: a 1200 ms call waits 1800 ms more; past 3000 ms, delay returns at once.
        val remaining = 3000L - elapsed
        // keeps the flag raised for at least three seconds
        delay(remaining)
        vm.rideEnabledFlow.value = false
        result.getOrThrow()
    }
}
