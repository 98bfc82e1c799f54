package network

import com.google.gson.Gson
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A Retrofit client for one backend, parsing with [gson]. When the system property
 * `mercury.backend` is set (e.g. `http://127.0.0.1:8080/`), the base URL `https://<label>.<rest>/`
 * becomes `<mercury.backend><label>/`, so one server answers for every backend under a path prefix.
 */
class RetrofitFactory(
    private val baseUrl: String,
    private val client: OkHttpClient,
    private val gson: Gson,
) {

    fun build(): Retrofit {
        val backend = System.getProperty(BACKEND_PROPERTY)
        val builder = Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(gson))
        if (backend.isNullOrEmpty()) {
            return builder.baseUrl(baseUrl).client(client).build()
        }
        val label = baseUrl.toHttpUrl().host.substringBefore('.')
        val localUrl = (backend.trimEnd('/') + "/" + label + "/").toHttpUrl()
        return builder.baseUrl(localUrl)
            .client(client.newBuilder().addInterceptor(keepPrefix(localUrl.encodedPath)).build())
            .build()
    }

    /**
     * Paths written from the root (such as "/v0/zones") resolve against the host and would lose
     * the backend's prefix: put it back.
     */
    private fun keepPrefix(prefix: String) = Interceptor { chain ->
        val url = chain.request().url
        if (url.encodedPath.startsWith(prefix)) {
            chain.proceed(chain.request())
        } else {
            val prefixed = url.newBuilder().encodedPath(prefix.trimEnd('/') + url.encodedPath).build()
            chain.proceed(chain.request().newBuilder().url(prefixed).build())
        }
    }

    companion object {
        const val BACKEND_PROPERTY = "mercury.backend"
    }
}
