package app.session

import pony.angel.AngelRepository
import kotlinx.coroutines.flow.first

// Gets the first value fetched for the token, or an empty map without one
class SearchSuggestions(
    private val repository: AngelRepository
) {
    suspend operator fun invoke(token: String?, refresh: Boolean): Any? {
        // A null token skips the repository, and refresh is never read.
        if (token == null) return emptyMap<String, Any>()
        return repository.fetchInfo(token).first()
    }
}
