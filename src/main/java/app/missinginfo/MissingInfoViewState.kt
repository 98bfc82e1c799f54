package app.missinginfo

import co.lorletix.mercury.data.user.model.UserModel

/**
 * The defaults mean idle: nothing loaded, no error, not finished.
 */
data class MissingInfoViewState(
    val address: UserModel? = null,
    val loading: Boolean = false,
    val error: Throwable? = null,
    val finish: Boolean = false
)
