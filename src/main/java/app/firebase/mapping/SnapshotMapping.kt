package app.firebase.mapping

/** Set up once before database snapshots are mapped to the config models. */
object SnapshotMapping

fun prepareSnapshotMapping() = SnapshotMapping
