/*
 * Holds mutable flags for which zone kinds a position falls inside, plus the matching zone; every
 * flag starts false and the zone starts null.
 */
package app.map

import app.zone.Zone

data class InsideZoneInfo(var isOnSlowZone: Boolean = false,
                          var isOnParkingZone: Boolean = false,
                          var isOnRedZone: Boolean = false,
                          var isOnNoRidingZone: Boolean = false,
                          var isOnBlueZone: Boolean = false,
                          var isOnVelopolitainZone: Boolean = false,
                          var zone: Zone? = null)
