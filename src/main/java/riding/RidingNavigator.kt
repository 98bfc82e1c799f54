package riding

/** Opens the riding screen. */
interface RidingNavigator {
    fun launch()

    fun open() = launch()
}
