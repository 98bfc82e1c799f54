package errors

import app.error.ApiError
import com.google.gson.Gson
import retrofit2.HttpException

/** Reads the backend's error description out of a failed call; null for any other failure. */
object ErrorMapper {
    private val gson = Gson()

    fun map(t: Throwable): ApiError? =
        (t as? HttpException)?.response()?.errorBody()?.string()
            ?.let { body -> runCatching { gson.fromJson(body, ApiError::class.java) }.getOrNull() }
}
