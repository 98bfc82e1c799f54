package app.session

// Sets the map state
class SetMapState() {
    suspend operator fun invoke(data: Map<*, *>) {
        // Replaces the whole map, so partial data would drop missing keys.
        AppSession.mapData().value = data
    }
}
