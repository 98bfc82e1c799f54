/*
 * Runs the app's launch inside Robolectric as a single test. It starts BackendStandIn and builds
 * the launcher activity from the package's launch intent. It then keeps building whichever
 * activity the current one starts, until one starts none. After each screen, settle pumps the main
 * looper so that results posted by background work land before the next started intent is read.
 * The last activity's decor view is walked for visible text, from both TextViews and Compose
 * semantics, which is printed, and the view is drawn into a bitmap saved as a PNG.
 */
package co.lorletix.mercury

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import java.io.File
import app.backend.BackendStandIn
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (see README): PonyApp from the manifest, then its launcher activity, with the
 * stand-ins behind; follows the screens it opens, prints the texts of the last one and writes
 * target/screen.png. `-Ddeeplink=URI` passes a link as the launcher intent's data.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {
    @get:Rule
    val reset = AppReset()

    @Test
    fun start() {
        BackendStandIn.start()
        val app = ApplicationProvider.getApplicationContext<PonyApp>()
        // The non-null assertion ends the run if the manifest declares no launcher activity. The
        // var lets the loop replace the intent with each next started one.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // An absent or blank property leaves the intent without data.
        System.getProperty("deeplink")?.takeIf { it.isNotBlank() }?.let { intent!!.data = Uri.parse(it) }
        var activity: Activity? = null
        // Stops when nextStartedActivity gives null, or when the started intent names no
        // component, which Class.forName could not resolve.
        while (intent?.component != null) {
            val activityClass = Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java)
            // setup() takes the activity through create, start, resume and visible before the
            // looper is settled.
            activity = Robolectric.buildActivity(activityClass, intent).setup().get()
            settle()
            intent = shadowOf(app).nextStartedActivity
        }
        // The launch intent carries a component, so the loop ran at least once and activity is
        // set.
        val root = activity!!.window.decorView
        println("Screen: ${activity.javaClass.simpleName}")
        texts(root).forEach { println("  $it") }
        // createBitmap throws on a zero width or height, which a view that was never laid out has,
        // so each side is at least 1.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // FileOutputStream throws if the target directory does not exist.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote target/screen.png")
        BackendStandIn.stop()
    }

    /** Runs the main looper while the app's background work posts to it. */
    private fun settle() = repeat(40) {
        // Forty rounds of 50 ms give background threads about two seconds to post, and each idle
        // runs what they posted.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }

    /**
     * An INVISIBLE or GONE view drops its whole subtree. A Compose host is read from its unmerged
     * semantics, so each text node counts on its own.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Depth first, with each node's own texts before those of its children.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.children.flatMap { texts(it) }
}
