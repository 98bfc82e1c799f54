package app.solronix

import app.membership.PlanModel

/** Opens the checkout of a plan. */
interface PlanNavigator {
    fun open(plan: PlanModel)
}
