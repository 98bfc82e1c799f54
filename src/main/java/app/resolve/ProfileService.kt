/*
 * Puts only the non-null name and email into a map under API field names and sends one update for
 * the current user. When both are null, no call is made and the uid is not read.
 */
package app.resolve

import app.account.UserGateway
import app.core2.ApiService

class ProfileService(
    private val coreApi: ApiService,
    private val userGateway: UserGateway
) : Resolver {

    override suspend fun resolve(fullName: String?, email: String?) {
        mutableMapOf<String, Any>()
            .apply {
                fullName?.let { this["full_name"] = it }
                email?.let { this["email"] = it }
            }
            .takeIf { it.isNotEmpty() }
            ?.also { coreApi.updateUser(userGateway.getCurrentUid()!!, it) }
    }
}
