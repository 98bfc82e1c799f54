package ride

import co.lorletix.mercury.data.pony.model.LockScooterRequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/** The old API's vehicle commands. */
interface RideApi {
    /** A null code is left out of the query. */
    @POST("unlock")
    suspend fun unlockVehicle(@Query("code") code: String?)

    @POST("scooters/lock")
    suspend fun lockScooter(@Body body: LockScooterRequestBody)
}
