/*
 * Feeds camera frames from CameraX image analysis to an ML Kit barcode client and hands the raw
 * value of the first barcode found to onScanned. The scanning flag is set before process() and
 * cleared in the success or failure listener, which limits work to one frame at a time.
 */
package app.ui.components

internal class BarcodeAnalyzer(
    val onScanned: (String) -> Unit,
) : androidx.camera.core.ImageAnalysis.Analyzer {
    /**
     * Scanning is limited to the two format codes given here.
     */
    private val scanner: com.google.mlkit.vision.barcode.BarcodeScannerOptions = com.google.mlkit.vision.barcode.BarcodeScannerOptions.Builder().setBarcodeFormats(256, 4096).build()

    private var scanning = false

    private val client by lazy { com.google.mlkit.vision.barcode.BarcodeScanning.getClient(scanner) }

    override fun analyze(imageProxy: androidx.camera.core.ImageProxy) {
        val mediaImage = imageProxy.image
        if (mediaImage != null) {
            // Frames arriving while a result is still pending are closed unscanned.
            if (scanning) {
                imageProxy.close()
                return
            }
            val image =
                com.google.mlkit.vision.common.InputImage.fromMediaImage(
                    mediaImage,
                    imageProxy.imageInfo.rotationDegrees,
                )

            scanning = true
            val task =
                client.process(image).addOnSuccessListener { barcodes ->
                    val value =
                        (barcodes.firstOrNull() as com.google.mlkit.vision.barcode.common.Barcode?)?.let { barcode ->
                            barcode.rawValue
                        }
                    // An empty result or a missing raw value skips the callback but still clears
                    // the flag.
                    if (value != null) onScanned(value)
                    scanning = false
                    imageProxy.close()
                }
            task.addOnFailureListener { exception ->
                scanning = false
                imageProxy.close()
            }
        }
    }
}
