package app.error

import com.google.gson.Gson
import retrofit2.HttpException

/** The backend's ApiError in the body of a failed HTTP call; null for other failures or an unreadable body. */
fun Throwable.mapToApiError(): ApiError? =
    (this as? HttpException)?.response()?.errorBody()?.string()?.let { body ->
        runCatching { Gson().fromJson(body, ApiError::class.java) }.getOrNull()
    }
