/*
 * Context extension helpers for activity lookup, battery reading, camera provider retrieval,
 * resource and preference access, toasts and outgoing intents. None of them keep state; the
 * main-thread executor property is what awaitFuture uses to deliver the camera provider.
 */
package app.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.Uri
import android.os.BatteryManager
import android.util.TypedValue
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.camera.lifecycle.ProcessCameraProvider
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Travels up the context chain to the enclosing activity.
 */
fun Context.findActivity(): AppCompatActivity {
    // Unwraps ContextWrapper layers through baseContext until an AppCompatActivity appears; a
    // chain that ends in a plain context, such as the application context, throws.
    var context = this
    while (context is ContextWrapper) {
        if (context is AppCompatActivity)
            return context
        context = context.baseContext
    }
    throw IllegalStateException("no activity")
}

fun Context.batteryLevel(): Float {
    // Registering a null receiver for this sticky broadcast only returns the last battery intent,
    // without subscribing to later updates.
    val batteryStatus: Intent? = IntentFilter(Intent.ACTION_BATTERY_CHANGED).let { ifilter ->
        this.registerReceiver(null, ifilter)
    }

    val batteryPct: Float? = batteryStatus?.let { intent ->
        val level: Int = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale: Int = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Yields a fraction, not a percentage: level 45 with scale 100 gives 0.45.
        level / scale.toFloat()
    }
    // If no battery intent comes back, this throws a NullPointerException.
    return batteryPct!!
}

/**
 * Awaits the [ProcessCameraProvider] future, resuming on the main executor.
 */
suspend fun Context.awaitFuture(): ProcessCameraProvider = suspendCoroutine { cont ->
    val future = ProcessCameraProvider.getInstance(this)
    // The listener runs on the main executor, so the coroutine resumes with the provider on the
    // main thread.
    future.addListener(
        { cont.resume(future.get()) },
        executor
    )
}

fun Context.getColor(@ColorRes id: Int) =
    ContextCompat.getColor(this, id)

fun Context.drawable(@DrawableRes id: Int) =
    ContextCompat.getDrawable(this, id)

val Context.executor: Executor
    get() = ContextCompat.getMainExecutor(this)

val Context.localStorage: SharedPreferences
    get() = getSharedPreferences("com.example.rider_app_prod_local_storage", Context.MODE_PRIVATE)

val Context.userPreferences: SharedPreferences
    get() = getSharedPreferences("com.example.rider_app_prod_user_preferences", Context.MODE_PRIVATE)

fun Context.showToast(@StringRes resId: Int) =
    Toast.makeText(this, resId, Toast.LENGTH_LONG).show()

fun Context.showToast(text: String) =
    Toast.makeText(this, text, Toast.LENGTH_LONG).show()

fun Context.openUri(
    uriString: String,
    fallbackUri: String? = null,
    ignoreIfNoActivity: Boolean = false,
) =
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uriString))
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // With no handler for uriString, fallbackUri is opened if given, and its own failure
        // propagates; otherwise the exception is rethrown unless ignoreIfNoActivity is true, which
        // returns Unit.
        when {
            fallbackUri != null ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUri)))
            !ignoreIfNoActivity -> throw e
            else -> Unit
        }
    }

fun Context.shareText(text: String, chooserTitle: String = "Share") {
    // The send intent is wrapped in a chooser titled chooserTitle, so the user picks the target
    // app each time.
    startActivity(Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, text)
        type = "text/plain"
    }.let { Intent.createChooser(it, chooserTitle) })
}

/**
 * Scales by display density: 16dp at density 2.0 returns 32f. The Int overload also returns a
 * Float.
 */
fun Context.dpToPx(dp: Float) =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        resources.displayMetrics
    )

fun Context.dpToPx(dp: Int) =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        resources.displayMetrics
    )
