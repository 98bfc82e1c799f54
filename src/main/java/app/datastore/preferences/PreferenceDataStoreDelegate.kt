package app.datastore.preferences

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import kotlin.jvm.Volatile
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope

/**
 * Uses the [PreferenceDataStoreFactory] to create an instance of [DataStore]<[Preferences]>
 * on the first access to the property; later accesses return the same instance.
 *
 * @param name The preferences filename.
 * @param corruptionHandler The corruption handler passed to the [DataStore].
 * @param produceMigrations The producer of [List] that contains [DataMigration] used to initialize [DataStore].
 * @param scope The [CoroutineScope] passed to the [DataStore].
 */
class PreferenceDataStoreDelegate(
    private val name: String,
    private val corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
    private val produceMigrations: (Context) -> List<DataMigration<Preferences>>,
    private val scope: CoroutineScope,
) : ReadOnlyProperty<Context, DataStore<Preferences>> {
    /**
     * Volatile lets the unlocked fast-path read see an instance that another thread has fully
     * assigned.
     */
    @Volatile
    private var instance: DataStore<Preferences>? = null
    private val lock = Any()

    fun getDataStore(thisRef: Context, property: KProperty<*>): DataStore<Preferences> {
        // Returning instance if it is non-null,
        // otherwise synchronize based on lock to avoid creating a new instance.
        return instance ?: synchronized(lock) {
            // If instance is still null,
            // create a new PreferenceDataStore and assign it to instance.
            if (instance == null) {
                // The store keeps the application context, never an Activity; the first caller's
                // context fixes the migrations and file location.
                val applicationContext = thisRef.applicationContext
                instance = PreferenceDataStoreFactory.create(
                    corruptionHandler = corruptionHandler,
                    migrations = produceMigrations(applicationContext),
                    scope = scope
                ) { applicationContext.preferencesFile(name) }
            }
            // This is non-null here because it is assigned under the lock, so the following !!
            // cannot throw.
            instance
        }!!
    }

    /**
     * The property argument plays no part, so one instance serves every property sharing this
     * delegate.
     */
    override fun getValue(thisRef: Context, property: KProperty<*>): DataStore<Preferences> =
        getDataStore(thisRef, property)
}
