package app.model

import co.lorletix.mercury.data.user.model.UserModel

/** A user read that either found the signed-in user or failed. */
sealed class UserResult {
    data class UserSuccess(val user: UserModel) : UserResult()
    data class UserFailure(val error: Throwable) : UserResult()
}
