package app.datastore.preferences

import android.content.Context
import androidx.datastore.dataStoreFile
import java.io.File

/**
 * Returns a [File] corresponding to the preferences file.
 */
fun Context.preferencesFile(name: String): File = this.dataStoreFile("$name.preferences_pb")
