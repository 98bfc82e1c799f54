package app.ui.components

private class BarcodeAnalyzer(
    val onScanned: (String) -> Unit,
) : androidx.camera.core.f_2.a_2 {
    private val scanner: kh.b_2 = kh.b_2.a_2().b(256, 4096).a()

    private var scanning = false

    override fun b(imageProxy: androidx.camera.core.o_2) {
        val mediaImage = imageProxy.I0()
        if (mediaImage != null) {
            // Frames arriving while a scan is pending are skipped.
            if (scanning) return
            val image =
                ph.a_2.a(
                    mediaImage,
                    imageProxy.D0().c(),
                )

            val scannerClient = kh.c_2.a(scanner)
            // The flag is set before submitting and cleared in both listeners, so the next frame
            // can be scanned.
            scanning = true
            val task =
                scannerClient.m0(image).addOnSuccessListener { barcodes ->
                    val value =
                        (oo.s_2.n0(barcodes) as mh.a_2?)?.let { barcode ->
                            barcode.c()
                        }
                    if (value != null) onScanned(value)
                    scanning = false
                    // The frame is closed in both outcomes, after the result is handled.
                    imageProxy.close()
                }
            task.addOnFailureListener { exception ->
                scanning = false
                imageProxy.close()
            }
        }
    }
}
