/*
 * Immutable value holding three flags: showTimer and showSpeed default true, showDistance false.
 */
package app.selvara

data class VehicleItemsConfig(
    val showTimer: Boolean = true,
    val showDistance: Boolean = false,
    val showSpeed: Boolean = true
)
