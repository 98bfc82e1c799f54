/*
 * Shows a camera view in one of two modes and reports what it produces. In SCAN mode, camera
 * frames go to a BarcodeAnalyzer, and each string it reports is passed to onScanned; a dimmed
 * overlay with a scan window and a torch button is drawn over the preview. In PICTURE mode, a
 * capture is saved as a JPEG file, and its URI drives a decode into a bitmap; when the bitmap is
 * present, the screen switches from the live preview to the photo with change and validate
 * buttons. Four state values drive three LaunchedEffects, and each effect runs again whenever its
 * key changes: a new preview use case rebinds the camera, a new photo URI reloads the bitmap, and
 * the flash flag switches the torch.
 */
package app.ui.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.ViewGroup
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import co.lorletix.mercury.R
import app.extensions.awaitFuture
import app.extensions.executor
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.Logger2
import theme.AccentColor
import ui.theme.contentPadding as ContentPadding
import ui.theme.itemSpacing as ItemSpacing

/**
 * The fileName default is evaluated on each call that omits it, so each recomposition computes a
 * new timestamp name, and a capture uses the name from the composition that built the tapped
 * button.
 */
@OptIn(com.google.accompanist.permissions.ExperimentalPermissionsApi::class) @Composable
fun CameraComponent(
    modifier: Modifier = Modifier,
    cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA,
    mode: ScanMode = ScanMode.PICTURE,
    onScanned: (String) -> Unit = {},
    fileName: String = "${System.currentTimeMillis()}.jpg",
    onValidate: (Uri) -> Unit = {},
    onTakePicture: () -> Unit = {}
) {
    // This context supplies the executor for the analyzer and capture callbacks, the content
    // resolver for decoding, and the camera provider.
    val context = LocalContext.current

    // Request camera permission using a Permission composable
    Permission(permission = "android.permission.CAMERA") {
        Box(modifier = modifier) {
            // Placeholder meaning "no picture taken yet"
            val emptyUri = Uri.parse("file://dev/null")
            // Binding to this owner ties the camera's running state to its lifecycle, so the
            // camera stops when the owner is stopped.
            val lifecycleOwner = LocalLifecycleOwner.current

            // Coroutine scope for async operations
            val scope = rememberCoroutineScope()

            // Use case bound next to the preview, depending on the mode
            val useCase: UseCase = remember {
                // The remember block has no key, so this use case is built once while the
                // composable stays in composition, and the same instance is rebound each time the
                // preview changes. The mode chosen here must match the branch below, because
                // PICTURE later casts this value to ImageCapture.
                when (mode) {
                    // The analyzer runs on the context executor and forwards every decoded value
                    // straight to onScanned, with no de-duplication here.
                    ScanMode.SCAN -> ImageAnalysis.Builder()
                        .setTargetResolution(android.util.Size(600, 800))
                        .setOutputImageFormat(1)
                        .setBackpressureStrategy(0)
                        .build()
                        .apply {
                            // Set up the barcode analyzer to process frames
                            setAnalyzer(context.executor, BarcodeAnalyzer { onScanned(it) })
                        }

                    // Images are captured as JPEG at quality 70, with 600x800 given as the target
                    // resolution.
                    ScanMode.PICTURE -> ImageCapture.Builder()
                        .setCaptureMode(1)
                        .setTargetResolution(android.util.Size(600, 800))
                        .setTargetRotation(0)
                        .setFlashMode(0)
                        .setJpegQuality(70)
                        .build()
                }
            }

            // Flash state
            var flashOn by remember { mutableStateOf(false) }

            // Camera returned when binding to the lifecycle
            var camera by remember { mutableStateOf<Camera?>(null) }

            // This first Preview has no surface provider. It is replaced as soon as
            // CameraPreview's factory reports its own Preview, and that change of key makes the
            // binding effect run again.
            var preview by remember { mutableStateOf<UseCase>(Preview.Builder().build()) }

            // The URI is compared with emptyUri by equality when deciding whether to decode.
            var photoUri by remember { mutableStateOf(emptyUri) }
            // A null bitmap selects the live preview and capture button; any non-null bitmap
            // selects the result view.
            var bitmap by remember { mutableStateOf<Bitmap?>(null) }
            // While true, the capture button is replaced by a spinner, so a second capture cannot
            // start before the first one finishes.
            var capturing by remember { mutableStateOf(false) }

            when (mode) {
                ScanMode.SCAN -> {
                    Box {
                        CameraPreview(
                            modifier = Modifier.fillMaxSize(),
                            onPreview = { preview = it }
                        )
                        // Darkened overlay with a scan window and corner brackets
                        Canvas(modifier = Modifier.fillMaxSize()) {
                            // Worked example with a 1000 x 2000 canvas: left=200, right=800,
                            // top=1000-280=720, bottom=1280, so the window is 600 x 560, centred
                            // vertically. Each corner square is 200 x 200, and cornerOffset is 20.
                            val left = size.width * 0.2f
                            val top = size.height / 2 - size.width * 0.28f
                            val right = size.width * 0.8f
                            val bottom = size.height / 2 + size.width * 0.28f
                            val cornerSize = Size(size.width * 0.2f, size.width * 0.2f)
                            val cornerOffset = cornerSize.width * 0.1f
                            // The Difference clip limits drawing to the area outside the window.
                            // The dim fill therefore leaves the window clear, and each corner
                            // square shows only as a 20-pixel L-shaped bracket where it overhangs
                            // the window edge.
                            clipRect(left, top, right, bottom, clipOp = ClipOp.Difference) {
                                drawRect(Color.Black.copy(alpha = 0.6f))
                                // Top-left square in the example: it spans (180,700) to (380,900),
                                // so only its strip outside (200,720) stays visible.
                                drawRect(
                                    AccentColor,
                                    Offset(left - cornerOffset, top - cornerOffset),
                                    cornerSize
                                )
                                // Top-right square: x = 800-200+20 = 620, so it spans x 620-820
                                // and pokes 20 pixels past the right edge.
                                drawRect(
                                    AccentColor,
                                    Offset(right - cornerSize.width + cornerOffset, top - cornerOffset),
                                    cornerSize
                                )
                                // Bottom-right square: y = 1280-200+20 = 1100, so it spans y
                                // 1100-1300, reaching 20 pixels below the window.
                                drawRect(
                                    AccentColor,
                                    Offset(
                                        right - cornerSize.width + cornerOffset,
                                        bottom - cornerSize.height + cornerOffset
                                    ),
                                    cornerSize
                                )
                                // The bottom-left square uses the left x offset and the bottom y
                                // offset of the two squares above.
                                drawRect(
                                    AccentColor,
                                    Offset(left - cornerOffset, bottom - cornerSize.height + cornerOffset),
                                    cornerSize
                                )
                            }
                        }
                        // The button only flips flashOn; the torch itself is switched by the
                        // effect keyed on flashOn. A vertical bias of 0.6 places the button 80% of
                        // the way down, horizontally centred.
                        FloatingActionButton(
                            onClick = { flashOn = !flashOn },
                            modifier = Modifier.align(BiasAlignment(0f, 0.6f)),
                            backgroundColor = AccentColor
                        ) {
                            Image(
                                painter = painterResource(
                                    if (flashOn) R.drawable.flashlight_white_on else R.drawable.flashlight_white_off
                                ),
                                contentDescription = ""
                            )
                        }
                    }
                }

                ScanMode.PICTURE -> {
                    if (bitmap == null) { // no picture taken, show preview and capture button
                        Box {
                            CameraPreview(
                                modifier = Modifier.fillMaxSize(),
                                onPreview = { preview = it }
                            )
                            // capturing is set before the launch and cleared after it, on success
                            // and on ImageCaptureException alike.
                            if (capturing) {
                                CircularProgressIndicator(
                                    modifier = Modifier
                                        .align(Alignment.BottomCenter)
                                        .padding(bottom = ItemSpacing),
                                    color = AccentColor
                                )
                            } else {
                                // onTakePicture fires before the capture starts, so it cannot see
                                // the result.
                                AppButton(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(ContentPadding)
                                        .align(Alignment.BottomCenter),
                                    text = stringResource(R.string.camera_take_pic),
                                    onClick = {
                                        // callback invoked
                                        onTakePicture()

                                        capturing = true

                                        // save to storage, then show the result
                                        scope.launch {
                                            // On success, the new file URI triggers the decode
                                            // effect, which fills bitmap and switches the view. On
                                            // ImageCaptureException the error is logged, photoUri
                                            // keeps its old value, and the button comes back.
                                            try {
                                                // The cast holds only when useCase was built in
                                                // PICTURE mode.
                                                photoUri = Uri.fromFile(
                                                    takePictureToFile(useCase as ImageCapture, context, fileName)
                                                )
                                            } catch (e: ImageCaptureException) {
                                                Logger2.error(e)
                                            }
                                            capturing = false
                                        }
                                    }
                                )
                            }
                        }
                    } else {
                        Box {
                            // ContentScale.Crop fills the whole box and trims the edges of the
                            // photo that do not fit its aspect ratio.
                            Image(
                                bitmap = bitmap!!.asImageBitmap(),
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Crop
                            )
                            Row(
                                modifier = Modifier
                                    .align(Alignment.BottomCenter)
                                    .padding(ContentPadding),
                                horizontalArrangement = Arrangement.spacedBy(ItemSpacing)
                            ) {
                                // Resetting to emptyUri makes the decode effect set bitmap to
                                // null. CameraPreview then re-enters composition, its factory
                                // reports a new Preview, and the camera is rebound.
                                AppButton(
                                    modifier = Modifier.weight(1f),
                                    text = stringResource(R.string.camera_change),
                                    backgroundColor = AccentColor,
                                    onClick = { photoUri = emptyUri }
                                )
                                // The validate button receives the file URI of the saved JPEG.
                                AppButton(
                                    modifier = Modifier.weight(1f),
                                    text = stringResource(R.string.camera_validate),
                                    onClick = { onValidate(photoUri) }
                                )
                            }
                        }
                    }
                }
            }

            // unbindAll comes first, so only the newest Preview and the shared useCase stay bound.
            // A failed bind is logged and leaves camera at its previous value.
            LaunchedEffect(preview) {
                val cameraProvider = context.awaitFuture()
                try {
                    cameraProvider.unbindAll()
                    camera = cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, preview, useCase)
                } catch (e: Exception) {
                    Logger2.error(e)
                }
            }

            // Load the taken picture whenever the photo URI changes
            LaunchedEffect(photoUri) {
                // The result is assigned only after decoding finishes, so the previous bitmap
                // stays on screen until then.
                bitmap = if (photoUri == emptyUri) {
                    null
                } else {
                    // Decoding runs on the IO dispatcher, keeping file reads off the main thread.
                    withContext(Dispatchers.IO) {
                        // ImageDecoder is available only from API 28, so older devices use
                        // MediaStore.getBitmap instead.
                        if (Build.VERSION.SDK_INT < 28) {
                            MediaStore.Images.Media.getBitmap(context.contentResolver, photoUri)
                        } else {
                            val source = ImageDecoder.createSource(context.contentResolver, photoUri)
                            ImageDecoder.decodeBitmap(source)
                        }
                    }
                }
            }

            // Flashlight enable/disable logic based on state
            LaunchedEffect(flashOn) {
                // Devices without a flash unit skip the call, so toggling the button there changes
                // only the icon.
                if (camera?.cameraInfo?.hasFlashUnit() == true) {
                    camera?.cameraControl?.enableTorch(flashOn)
                }
            }
        }
    }
}

/**
 * Wraps a PreviewView for Compose. The factory runs once each time this enters composition, and
 * each run creates a fresh Preview attached to the new view's surface.
 */
@Composable
private fun CameraPreview(
    modifier: Modifier = Modifier,
    scaleType: PreviewView.ScaleType = PreviewView.ScaleType.FILL_CENTER,
    onPreview: (UseCase) -> Unit = {}
) {
    AndroidView(
        factory = { context ->
            PreviewView(context).also { view ->
                view.scaleType = scaleType
                // MATCH_PARENT lets the view follow the size given by the Compose modifier.
                view.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // The callback is invoked from inside the factory, so the parent receives the
                // Preview during composition of this view.
                onPreview(
                    Preview.Builder()
                        .build()
                        .also { it.setSurfaceProvider(view.surfaceProvider) }
                )
            }
        },
        modifier = modifier
    )
}

/**
 * Picks the output file on the IO dispatcher, then turns ImageCapture's callback API into a
 * suspending call that returns the saved file or throws.
 */
private suspend fun takePictureToFile(
    imageCapture: ImageCapture,
    context: Context,
    fileName: String
): File {
    // Falls back to /dev/null when the pictures directory is unavailable
    val file = withContext(Dispatchers.IO) {
        // With a null directory, the java.io.File constructor treats the name as a relative path
        // rather than throwing, so only an exception raised while building the path selects
        // /dev/null.
        runCatching {
            File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName)
        }.getOrElse { File("/dev/null") }
    }
    // The continuation is resumed exactly once, from whichever callback fires, on the context
    // executor.
    return suspendCoroutine { continuation ->
        val outputOptions = ImageCapture.OutputFileOptions.Builder(file).build()
        imageCapture.takePicture(
            outputOptions,
            context.executor,
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // The file returned is the same object the capture was asked to write to.
                    continuation.resume(file)
                }

                override fun onError(ex: ImageCaptureException) {
                    // The exception is rethrown in the caller's coroutine, where the try block
                    // around the capture catches it.
                    continuation.resumeWithException(ex)
                }
            }
        )
    }
}
