/*
 * Starts the QR scan screen, passing a fixed source label and a true flag.
 */
package app.selvara

import android.content.Context
import co.lorletix.mercury.ui.scanbike.ScanQrCodeActivity

private class ScanQrCodeLambda(
    private val context: Context
) : Function0<Unit> {
    override fun invoke() {
        ScanQrCodeActivity.start(context, "Riding View", true)
    }
}
