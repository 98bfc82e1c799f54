package app.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/**
 * Opens [uri] in another app. With [appChooser] the user picks the app each time; otherwise the
 * default handler opens it, and [webFallback] (if given) is opened when no app handles [uri].
 */
fun Context.openLink(
    uri: String,
    webFallback: String? = null,
    appChooser: Boolean = false,
) {
    if (appChooser) {
        startActivity(Intent.createChooser(Intent(Intent.ACTION_VIEW, Uri.parse(uri)), null))
    } else {
        openUri(uri, webFallback)
    }
}

/** The configuration the app's launch helpers apply to an intent by default: none. */
val defaultIntentConfig: (Intent) -> Unit = {}

/** Starts the screen [T] with the default intent configuration. */
inline fun <reified T : android.app.Activity> Context.start() {
    startActivity(Intent(this, T::class.java).also(defaultIntentConfig))
}
