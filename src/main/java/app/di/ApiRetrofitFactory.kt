package app.di

import com.google.gson.Gson
import gq.z_2
import network.RetrofitFactory
import wt.a0_2

object ApiRetrofitFactory : Function2<qt.a_2, nt.a_2, a0_2> {
    /**
     * Shares the unqualified z_2 and Gson with the other base-URL factories; params is never read.
     */
    fun createApiRetrofit(scope: qt.a_2, params: nt.a_2): a0_2 {
        return RetrofitFactory(
            "https://api.mobility.example/",
            scope.e<z_2>(z_2::class, null, null),
            scope.e<Gson>(Gson::class, null, null)
        ).build()
    }

    override fun invoke(p1: qt.a_2, p2: nt.a_2): a0_2 {
        return createApiRetrofit(scope = p1, params = p2)
    }
}
