/*
 * Builds a Retrofit for the stables base URL. It uses the same unqualified OkHttpClient and Gson
 * lookups as the other base-URL factories, and params is unused.
 */
package app.di

import com.google.gson.Gson
import network.RetrofitFactory
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object StablesRetrofitFactory : Function2<Scope, ParametersHolder, Retrofit> {
    fun createStablesRetrofit(scope: Scope, params: ParametersHolder): Retrofit {
        return RetrofitFactory(
            "https://stables.mobility.example/",
            scope.get<OkHttpClient>(),
            scope.get<Gson>()
        ).build()
    }

    override fun invoke(p1: Scope, p2: ParametersHolder): Retrofit {
        return createStablesRetrofit(scope = p1, params = p2)
    }
}
