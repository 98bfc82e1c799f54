// Stand-in for the Crisp chat SDK's Crisp entry point (not served here): it keeps the website id, the
// user and session data and the session events in memory; no network, no chat backend.
package im.crisp.client

import android.content.Context
import im.crisp.client.data.SessionEvent
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object Crisp {
    @Volatile internal var websiteId: String? = null
    @Volatile internal var tokenId: String? = null
    @Volatile internal var userEmail: String? = null
    @Volatile internal var userPhone: String? = null
    @Volatile internal var userNickname: String? = null
    internal val sessionData = ConcurrentHashMap<String, Any>()
    internal val sessionEvents = CopyOnWriteArrayList<SessionEvent>()

    @JvmStatic
    fun configure(context: Context, websiteId: String) {
        this.websiteId = websiteId
    }

    @JvmStatic
    fun setTokenID(context: Context, tokenId: String?) {
        this.tokenId = tokenId
    }

    @JvmStatic
    fun setUserEmail(email: String) {
        userEmail = email
    }

    @JvmStatic
    fun setUserPhone(phone: String) {
        userPhone = phone
    }

    @JvmStatic
    fun setUserNickname(nickname: String) {
        userNickname = nickname
    }

    @JvmStatic
    fun setSessionString(key: String, value: String) {
        sessionData[key] = value
    }

    @JvmStatic
    fun setSessionBool(key: String, value: Boolean) {
        sessionData[key] = value
    }

    @JvmStatic
    fun pushSessionEvent(event: SessionEvent) {
        sessionEvents += event
    }

    /** Forgets the session: its data, its events and the user. */
    @JvmStatic
    fun resetChatSession(context: Context) {
        tokenId = null
        userEmail = null
        userPhone = null
        userNickname = null
        sessionData.clear()
        sessionEvents.clear()
    }
}
