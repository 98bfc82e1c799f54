/*
 * Holds one Vehicle in a data class, so its equals and hashCode follow that Vehicle's.
 */
package co.lorletix.mercury.entities

import co.lorletix.mercury.data.vehicles.Vehicle

data class MarkerData(val vehicle: Vehicle)
