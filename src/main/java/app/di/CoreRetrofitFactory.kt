package app.di

import com.google.gson.Gson
import network.RetrofitFactory
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object CoreRetrofitFactory : Function2<Scope, ParametersHolder, Retrofit> {
    /**
     * Built like the other base-URL factories from the same unqualified client and Gson; params is
     * unused.
     */
    fun createCoreRetrofit(scope: Scope, params: ParametersHolder): Retrofit {
        return RetrofitFactory(
            "https://core.mobility.example/",
            scope.get<OkHttpClient>(),
            scope.get<Gson>()
        ).build()
    }

    override fun invoke(p1: Scope, p2: ParametersHolder): Retrofit {
        return createCoreRetrofit(scope = p1, params = p2)
    }
}
