package co.lorletix.mercury.ui.riding

import android.content.Intent

/**
 * Puts whether the ride was opened right after an unlock into the intent.
 */
internal class UnlockExtraLambda(
    private val fromUnlock: Boolean
) : (Intent) -> Unit {

    /**
     * Readers of the intent must look up the same EXTRA_FROM_UNLOCK key to get this boolean back.
     */
    override fun invoke(intent: Intent) {
        intent.putExtra(EXTRA_FROM_UNLOCK, fromUnlock)
    }

    companion object {
        const val EXTRA_FROM_UNLOCK = "EXTRA_FROM_UNLOCK"
    }
}
