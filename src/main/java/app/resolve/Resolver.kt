package app.resolve

interface Resolver {

    /**
     * Takes two strings and returns when the update is done.
     */
    suspend fun resolve(first: String?, second: String?)
}
