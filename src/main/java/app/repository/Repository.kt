package app.repository

import app.zone.Zone
import io.reactivex.Flowable

/**
 * The session's zones and areas as Rx streams, for the Rx-based map code.
 */
interface Repository {

    fun watchCurrent(): Flowable<List<Zone>>

    fun watchHistory(): Flowable<List<*>>
}
