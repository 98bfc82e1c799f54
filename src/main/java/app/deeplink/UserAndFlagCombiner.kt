/*
 * Combines a user and a flag: true only when both are present and set.
 */
package app.deeplink

import co.lorletix.mercury.data.user.model.UserModel

internal class UserAndFlagCombiner {

    suspend fun combineUserFlag(user: UserModel?, flag: Boolean): Boolean {
        return user != null && flag
    }
}
