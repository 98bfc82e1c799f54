/*
 * Builds a delegate that creates its preferences DataStore on first access and reuses it
 * afterwards.
 */
package app.datastore.preferences

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import kotlin.properties.ReadOnlyProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Defaults give no corruption handler, no migrations, and a fresh scope on Dispatchers.IO whose
 * SupervisorJob keeps one failed child from cancelling the rest.
 */
fun createPreferenceDataStoreDelegate(
    name: String,
    corruptionHandler: ReplaceFileCorruptionHandler<Preferences>? = null,
    produceMigrations: (Context) -> List<DataMigration<Preferences>> = { emptyList() },
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
): ReadOnlyProperty<Context, DataStore<Preferences>> = PreferenceDataStoreDelegate(
    name = name,
    corruptionHandler = corruptionHandler,
    produceMigrations = produceMigrations,
    scope = scope
)
