package app.auth

import app.account.UserGateway
import app.device.DeviceGateway
import app.session.PaymentStore
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Signs every backend request with the user's Firebase ID token and asks for answers in the app's
 * language. The store and the device are part of the DI signature; nothing here reads them.
 */
class AuthInterceptor(
    store: PaymentStore,
    private val localeCode: String,
    private val userGateway: UserGateway,
    deviceGateway: DeviceGateway,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Waits on this OkHttp thread for the token; empty when nobody is signed in, and a failed
        // lookup is sent unsigned too, so the backend answers it as unauthenticated.
        val token = runCatching { userGateway.getIdTokenSingle().blockingGet() }.getOrDefault("")
        val request = chain.request().newBuilder()
            .header("Accept-Language", localeCode)
        if (token.isNotEmpty()) {
            request.header("Authorization", "Bearer $token")
        }
        return chain.proceed(request.build())
    }
}
