/*
 * A sealed root with no members, whose subclasses must stay in this package and module.
 */
package co.lorletix.mercury.ui.vehicle

sealed class VehicleCardStateBase
