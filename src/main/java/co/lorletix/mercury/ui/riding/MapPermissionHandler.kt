package co.lorletix.mercury.ui.riding

// Forwards the location permission state to the activity's map.
internal class MapPermissionHandler(
    private val activity: RidingActivity
) : (Boolean) -> Unit {
    /**
     * Both granted and denied states are forwarded, so the map can turn location off as well.
     */
    override fun invoke(granted: Boolean) {
        activity.updateMapLocationPermission(granted)
    }
}
