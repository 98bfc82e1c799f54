/*
 * Drives FenriBexActivity and MyRewardsActivity with a signed-in user and BackendStandIn behind
 * them, through the Compose semantics helpers. The first test waits for the wheel's state and
 * two-line title, taps the wheel to move it from Idle to Ready to Result, then follows the rewards
 * button. The second writes a reward straight into the database, opens the rewards list, clicks
 * the reward and waits for its claimed flag. After each test the region is set back to null.
 */
package co.lorletix.mercury.fenribex

import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.core.app.ApplicationProvider
import app.fenribex.FenriBexStage
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.R
import co.lorletix.mercury.click
import co.lorletix.mercury.find
import co.lorletix.mercury.root
import co.lorletix.mercury.signIn
import co.lorletix.mercury.ui.fenribex.FenriBexActivity
import co.lorletix.mercury.ui.fenribex.MyRewardsActivity
import co.lorletix.mercury.waitFor
import com.google.firebase.database.FirebaseDatabase
import java.time.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FenriBexActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    /**
     * AppSession is a singleton object, so without this reset a region set by one test would carry
     * into the next.
     */
    @After
    fun leaveRegion() = enterRegion(null)

    @Test
    fun theWheelTurnsAndItsRewardsOpen() {
        signIn()
        enterRegion("paris")
        val wheel = Robolectric.buildActivity(FenriBexActivity::class.java, Intent(app, FenriBexActivity::class.java)).setup().get()
        val title = app.getString(R.string.brand_game_wheel_title_1)
        // find matches a whole text or a single line of one. Joining both title strings with "\n"
        // therefore requires them in one text node.
        assertTrue(waitFor { wheel.viewModel.uiState.value.fenriBexStartAt == 6 && find(root(wheel), title + "\n" + app.getString(R.string.brand_game_wheel_title_2)) != null })

        // The wheel (the last node that takes taps): a first tap shows the legend, a second one spins it.
        fun tapWheel() {
            // Collects nodes in depth-first pre-order, so last() is the final node in tree order
            // that takes clicks.
            fun clickables(node: SemanticsNode): List<SemanticsNode> =
                listOfNotNull(node.takeIf { SemanticsActions.OnClick in it.config }) + node.children.flatMap(::clickables)
            val target = clickables(root(wheel)).last()
            // Fails here, not in a later wait, if the wheel is disabled.
            assertTrue(SemanticsProperties.Disabled !in target.config)
            // Calls the action without idling the looper, unlike click(); the waitFor that follows
            // does the pumping.
            target.config[SemanticsActions.OnClick].action!!.invoke()
        }
        assertEquals(FenriBexStage.Idle, wheel.viewModel.uiState.value.stage)
        tapWheel()
        // The first tap only moves to Ready; the second spins, and Result waits on the backend's
        // claim.
        assertTrue(waitFor { wheel.viewModel.uiState.value.stage == FenriBexStage.Ready })
        tapWheel()
        assertTrue(waitFor { wheel.viewModel.uiState.value.stage is FenriBexStage.Result })

        // clickable = true skips a text node that cannot take clicks, and click idles the looper
        // afterwards.
        click(find(root(wheel), app.getString(R.string.brand_game_wheel_my_rewards_btn), clickable = true)!!)
        // The start is only recorded, so the check reads nextStartedActivity.
        assertEquals(MyRewardsActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun aWonRewardIsListedAndClaimed() {
        val uid = signIn()
        // Seeds the reward under the signed-in user's uid. effective_end_at is an ISO-8601 string
        // from Instant.toString, one hour ahead.
        FirebaseDatabase.writePath("/rewards/$uid/r_1", mapOf(
            "_id" to "r_1", "title" to "A free ride", "subtitle" to "Your next ride is on us",
            "effective_end_at" to Instant.now().plusSeconds(3600).toString(), "claimed" to false,
        ))
        val rewards = Robolectric.buildActivity(MyRewardsActivity::class.java, Intent(app, MyRewardsActivity::class.java)).setup().get()
        assertTrue(waitFor { find(root(rewards), "A free ride") != null })

        // The text node itself may not take clicks; click climbs to the nearest ancestor that
        // does.
        click(find(root(rewards), "A free ride")!!)
        assertTrue(waitFor { FirebaseDatabase.readPath("/rewards/$uid/r_1/claimed") == true })
        // The list is loaded again after the claim.
        assertTrue(waitFor { find(root(rewards), "A free ride") != null })
        // After the reload the view model's flow holds a value.
        assertNotNull(rewards.viewModel.rewardsStateFlow.value)
    }

    companion object {
        /**
         * Static getter, so JUnit runs BackendStandIn around the whole class.
         */
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
