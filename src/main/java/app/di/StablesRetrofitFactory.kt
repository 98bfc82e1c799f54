package app.di

import com.google.gson.Gson
import gq.z_2
import network.RetrofitFactory
import wt.a0_2

object StablesRetrofitFactory : Function2<qt.a_2, nt.a_2, a0_2> {
    /**
     * Built the same way as the other base-URL factories, with only the URL different; params is
     * never read.
     */
    fun createStablesRetrofit(scope: qt.a_2, params: nt.a_2): a0_2 {
        return RetrofitFactory(
            "https://stables.mobility.example/",
            scope.e<z_2>(z_2::class, null, null),
            scope.e<Gson>(Gson::class, null, null)
        ).build()
    }

    override fun invoke(p1: qt.a_2, p2: nt.a_2): a0_2 {
        return createStablesRetrofit(scope = p1, params = p2)
    }
}
