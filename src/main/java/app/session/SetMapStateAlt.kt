package app.session

// Sets the map state
class SetMapStateAlt() {
    suspend operator fun invoke(status: Map<*, *>) {
        // Writes the instance mapState, not the mapData used by SetMapState.
        AppSession.instance.mapState().value = status
    }
}
