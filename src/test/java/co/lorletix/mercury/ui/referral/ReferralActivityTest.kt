/*
 * Robolectric test of the referral screen. It seeds the region feature flag, the user's referral
 * code and counters, the coupon and one friend's benefit that redeemed it. It then locates the
 * user, opens the activity and reads every Compose text, including editable field values. The test
 * passes only when the code, both counters and the friend's +15 entry are all shown.
 */
package co.lorletix.mercury.ui.referral

import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import co.lorletix.mercury.AppReset
import co.lorletix.mercury.Backend
import co.lorletix.mercury.locateAt
import co.lorletix.mercury.root
import co.lorletix.mercury.signIn
import co.lorletix.mercury.waitFor
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReferralActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val reset = AppReset()

    /** Every text under [node], the code's read-only field's included. */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
            node.children.flatMap { texts(it) }

    @Test
    fun theCodeItsUsesAndTheirMinutesAreShown() {
        val uid = signIn()
        FirebaseDatabase.writePath("/regions/paris/features/rider_to_rider_referral", mapOf("enabled" to true))
        FirebaseDatabase.writePath("/rest/users/$uid/rider_referral_coupon", "RIDE-TEST")
        FirebaseDatabase.writePath("/rest/users/$uid/rider_referral_total_redemptions", 1)
        FirebaseDatabase.writePath("/rest/users/$uid/rider_referral_total_minutes_earned", 15)
        // The coupon gives the referrer 15 minutes per use, which matches the total of 15 for one
        // redemption seeded above.
        FirebaseDatabase.writePath("/coupons/RIDE-TEST", mapOf("type" to "referral", "free_minutes_for_referrer" to 15))
        FirebaseDatabase.writePath("/benefits/friend1/RIDE-TEST", mapOf("coupon" to "RIDE-TEST", "redeemed_at" to "2024-03-01T10:00:00Z"))
        locateAt(app)
        val activity = Robolectric.buildActivity(ReferralActivity::class.java, Intent(app, ReferralActivity::class.java)).setup().get()
        var shown = emptyList<String>()
        // shown keeps the last poll's texts, so the assertion below reports what was on screen if
        // the wait ran out.
        waitFor {
            shown = texts(root(activity))
            "RIDE-TEST" in shown && shown.any { it.startsWith("+15 ") }
        }
        // The counters 1 and 15 must appear as exact texts; they are checked after the wait, which
        // only required the code and the friend's row.
        assertTrue("code, stats and the friend's use shown, not $shown",
            "RIDE-TEST" in shown && "1" in shown && "15" in shown && shown.any { it.startsWith("+15 ") })
    }

    companion object {
        @get:ClassRule @JvmStatic
        val backend = Backend()
    }
}
