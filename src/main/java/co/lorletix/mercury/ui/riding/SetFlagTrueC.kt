package co.lorletix.mercury.ui.riding

// Sets the end-trip flag to true, retrying until the compare-and-set succeeds.
internal class SetFlagTrueC(
    private val activity: RidingActivity
) : () -> Unit {
    override fun invoke() {
        val flow = activity.viewModel.endTripState
        var success: Boolean
        // Each pass reads the value again, so a write between the read and the compare-and-set
        // only costs another pass.
        do {
            val current = flow.value
            success = flow.compareAndSet(current, true)
        } while (!success)
    }
}
