package light

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Blinks the torch of the first camera that has a flash: on at once, then toggled every
 * [PERIOD_MS] on the main thread, [BLINKS] times in all; the torch is turned off when the
 * blinking ends or is disposed. Errors when no camera has a flash.
 */
class BlinkLight(private val context: Context) {

    private companion object {
        const val PERIOD_MS = 500L
        const val BLINKS = 240
    }

    fun start(): Completable = Completable.defer {
        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val cameraId = cameraManager.cameraIdList.firstOrNull {
            cameraManager.getCameraCharacteristics(it).get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
        } ?: return@defer Completable.error(IllegalStateException("No camera with a flash"))

        Observable.range(0, BLINKS)
            .concatMapCompletable { blink ->
                Completable.fromAction { cameraManager.setTorchMode(cameraId, blink % 2 == 0) }
                    .andThen(Completable.timer(PERIOD_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()))
            }
            .doFinally { cameraManager.setTorchMode(cameraId, false) }
    }
}
