package co.lorletix.mercury.ui.settings

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.backend.BackendStandIn
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.signIn
import co.lorletix.mercury.BuildConfig
import co.lorletix.mercury.R
import co.lorletix.mercury.ui.findbike.FindBikesActivity
import co.lorletix.mercury.ui.notification.NotificationSettingsActivity
import androidx.activity.ComponentActivity
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import java.util.concurrent.TimeUnit
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    private fun launch(): SettingsActivity {
        val intent = Intent(app, SettingsActivity::class.java)
        return Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
    }

    private fun root(activity: ComponentActivity): SemanticsNode {
        shadowOf(Looper.getMainLooper()).idle()
        val compose = (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
        return compose.semanticsOwner.rootSemanticsNode
    }

    private fun find(node: SemanticsNode, text: String, clickable: Boolean = false): SemanticsNode? =
        node.takeIf { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } && (!clickable || SemanticsActions.OnClick in n.config)
        } ?: node.children.firstNotNullOfOrNull { find(it, text, clickable) }

    @Test
    fun settingsShowTheAppVersion() {
        val settings = launch()
        assertNotNull(find(root(settings), "1.0_1637"))
        assertEquals(1637, BuildConfig.VERSION_CODE)
    }

    @Test
    fun logoutSignsOutAndOpensTheMap() {
        signIn()
        val settings = launch()
        val logout = find(root(settings), app.getString(R.string.generic_logout_underlined), clickable = true)!!
        logout.config[SemanticsActions.OnClick].action!!.invoke()
        var tries = 0
        while (FirebaseAuth.getInstance().currentUser != null && tries++ < 200) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }
        assertNull(FirebaseAuth.getInstance().currentUser)
        val next = shadowOf(app).nextStartedActivity!!
        assertEquals(FindBikesActivity::class.java.name, next.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    @Test
    fun notificationsRowOpensTheNotificationSettings() {
        signIn()
        val settings = launch()
        val title = app.getString(R.string.settings_notifications)
        find(root(settings), title, clickable = true)!!.config[SemanticsActions.OnClick].action!!.invoke()
        val next = shadowOf(app).nextStartedActivity!!
        assertEquals(NotificationSettingsActivity::class.java.name, next.component?.className)
        val notifications = Robolectric.buildActivity(NotificationSettingsActivity::class.java, next).setup().get()
        assertNotNull(find(root(notifications), title))
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startBackend() {
            BackendStandIn.start()
        }

        @AfterClass @JvmStatic
        fun stopBackend() = BackendStandIn.stop()
    }
}
