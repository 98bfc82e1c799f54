/*
 * Opens the plan screen: it builds an Intent for SolroNixActivity from the held Activity, adds the
 * chosen plan as an extra, and starts it.
 */
package app.solronix

import android.app.Activity
import android.content.Intent
import app.membership.PlanModel
import co.lorletix.mercury.ui.solronix.SolroNixActivity

class SolroNixNavigator(
    private val activity: Activity,
) : PlanNavigator {

    override fun open(plan: PlanModel) {
        Intent(activity, SolroNixActivity::class.java).apply {
            // The launched screen must read the plan under this same "EXTRA_PLAN" key.
            putExtra("EXTRA_PLAN", plan)
        }.also {
            activity.startActivity(it)
        }
    }
}
