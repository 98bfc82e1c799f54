/*
 * Checks the vehicle type helpers: mapping an id's first character to a type constant and to a
 * name resource, the shortened-type round trip, and the database path built from a type and a
 * filter.
 */
package co.lorletix.mercury.data.vehicles

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import co.lorletix.mercury.AppReset
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VehicleTypeTest {
    @get:Rule
    val reset = AppReset()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun idPrefixGivesTypeAndItsLinkedName() {
        // The ids pin the cases: "S" gives scooter, a lowercase "e" and a leading digit both give
        // ebike, and null gives bicycle.
        assertEquals(VEHICLE_TYPE_SCOOTER, getVehicleTypeFromId("S1234"))
        assertEquals(VEHICLE_TYPE_EBIKE, getVehicleTypeFromId("e42"))
        assertEquals(VEHICLE_TYPE_EBIKE, getVehicleTypeFromId("1042"))
        assertEquals(VEHICLE_TYPE_BICYCLE, getVehicleTypeFromId(null))
        // The names are resolved through the app context, so they are the default resource
        // strings.
        assertEquals("Scooter", context.getString(getVehicleResFromId("S1234")))
        assertEquals("Bike", context.getString(getVehicleResFromId("B7")))
    }

    @Test
    fun shortTypeRoundTripAndFirebasePaths() {
        assertEquals(VEHICLE_TYPE_EBIKE, getVehicleTypeFromShorten(shortenVehicleType(VEHICLE_TYPE_EBIKE)))
        // VEHICLE_TYPE_BIKE comes back as VEHICLE_TYPE_BICYCLE, so the round trip is not the
        // identity for every type.
        assertEquals(VEHICLE_TYPE_BICYCLE, getVehicleTypeFromShorten(shortenVehicleType(VEHICLE_TYPE_BIKE)))
        assertEquals("ops/bikes", VehicleFilter.getPathFromFilter(VEHICLE_TYPE_BICYCLE, VehicleFilter.OPS))
        // The filter supplies the first path segment and the type the second.
        assertEquals("rest/scooters", VehicleFilter.getPathFromFilter(VEHICLE_TYPE_SCOOTER, VehicleFilter.REST))
    }
}
