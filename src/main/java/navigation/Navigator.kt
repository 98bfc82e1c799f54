package navigation

/** Opens the screen a flow leads to when it ends (FindBikesNavigator: the map). */
interface Navigator {
    fun openFindBikes()
}
