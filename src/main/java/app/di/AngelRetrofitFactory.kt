package app.di

import com.google.gson.Gson
import network.RetrofitFactory
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object AngelRetrofitFactory : Function2<Scope, ParametersHolder, Retrofit> {
    fun createAngelRetrofit(scope: Scope, params: ParametersHolder): Retrofit {
        // Same unqualified client and Gson as the other base-URL factories; only the URL differs, and
        // params is unused.
        return RetrofitFactory(
            "https://angel.mobility.example/",
            scope.get<OkHttpClient>(),
            scope.get<Gson>()
        ).build()
    }

    override fun invoke(p1: Scope, p2: ParametersHolder): Retrofit {
        return createAngelRetrofit(scope = p1, params = p2)
    }
}
