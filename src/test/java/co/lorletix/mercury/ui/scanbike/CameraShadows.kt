package co.lorletix.mercury.ui.scanbike

import androidx.camera.core.ImageAnalysis
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The phone's camera is a device: under Robolectric no frame reaches an analyzer. This shadow keeps
 * the analyzers that screens set on their image analysis, so a test can hand one the text it would
 * have decoded.
 */
@Implements(ImageAnalysis::class)
class ShadowImageAnalysis {
    @Implementation
    fun setAnalyzer(executor: Executor, analyzer: ImageAnalysis.Analyzer) {
        analyzers += analyzer
    }

    companion object {
        val analyzers = mutableListOf<ImageAnalysis.Analyzer>()
    }
}
