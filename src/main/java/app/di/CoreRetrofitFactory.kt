package app.di

import com.google.gson.Gson
import gq.z_2
import network.RetrofitFactory
import wt.a0_2

object CoreRetrofitFactory : Function2<qt.a_2, nt.a_2, a0_2> {
    /**
     * Built like the other base-URL factories from the same unqualified z_2 and Gson; params is
     * unused.
     */
    fun createCoreRetrofit(scope: qt.a_2, params: nt.a_2): a0_2 {
        return RetrofitFactory(
            "https://core.mobility.example/",
            scope.e<z_2>(z_2::class, null, null),
            scope.e<Gson>(Gson::class, null, null)
        ).build()
    }

    override fun invoke(p1: qt.a_2, p2: nt.a_2): a0_2 {
        return createCoreRetrofit(scope = p1, params = p2)
    }
}
