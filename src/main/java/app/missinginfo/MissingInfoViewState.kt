/*
 * Immutable screen snapshot; the defaults describe an idle state with no user, error or
 * completion.
 */
package app.missinginfo

import co.lorletix.mercury.data.user.model.UserModel

data class MissingInfoViewState(
    val user: UserModel? = null,
    val isLoading: Boolean = false,
    val error: Throwable? = null,
    val isFinished: Boolean = false
)
