package app.tasks

import com.google.android.gms.tasks.Task
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await

/** A flow of the task's one result; it fails with the task's exception. */
fun <T> Task<T>.asFlow(): Flow<T> = flow { emit(await()) }
