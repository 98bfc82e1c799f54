package app.di

import com.google.gson.Gson
import network.RetrofitFactory
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object ApiRetrofitFactory : Function2<Scope, ParametersHolder, Retrofit> {
    /**
     * Shares the unqualified client and Gson with the other base-URL factories; params is never read.
     */
    fun createApiRetrofit(scope: Scope, params: ParametersHolder): Retrofit {
        return RetrofitFactory(
            "https://api.mobility.example/",
            scope.get<OkHttpClient>(),
            scope.get<Gson>()
        ).build()
    }

    override fun invoke(p1: Scope, p2: ParametersHolder): Retrofit {
        return createApiRetrofit(scope = p1, params = p2)
    }
}
