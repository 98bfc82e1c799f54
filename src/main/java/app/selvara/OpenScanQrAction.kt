/*
 * When invoked, opens the QR scan screen with the held context, "Riding View" and true.
 */
package app.selvara

import android.content.Context
import co.lorletix.mercury.ui.scanbike.ScanQrCodeActivity

internal class OpenScanQrAction(
    private val context: Context,
) : () -> Unit {

    override fun invoke() {
        ScanQrCodeActivity.start(context, "Riding View", true)
    }
}
