/*
 * Provides coroutine and Flow helpers for creating shared flows, cancelling jobs, combining six
 * flows, launching with captured results, logging and retrying errors, and bounding collection
 * time. Each helper is independent: none holds state beyond the flow or job it returns.
 */
package app.extensions

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

fun <T> createSharedFlow(replay: Int = 0, extraBufferCapacity: Int = 1, onBufferOverflow: BufferOverflow = BufferOverflow.DROP_OLDEST): MutableSharedFlow<T> {
    return MutableSharedFlow<T>(replay, extraBufferCapacity, onBufferOverflow)
}

// Cancels every active job in the list and returns the same list.
fun <T : Job?> List<T>.cancelAll(): List<T> {
    for (job in this) {
        job?.cancelJob()
    }
    return this
}

fun Job?.cancelJob() {
    // Null jobs and jobs that are already finished or cancelled are skipped.
    if (this != null && this.isActive) {
        this.cancel()
    }
}

fun <T1, T2, T3, T4, T5, T6, R> combineFlows(flow: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, flow4: Flow<T4>, flow5: Flow<T5>, flow6: Flow<T6>, transform: suspend (T1, T2, T3, T4, T5, T6) -> R): Flow<R> {
    // Arguments reach transform in the same order as the list, so args[0] is always the latest
    // value from flow.
    return kotlinx.coroutines.flow.combine(listOf(flow, flow2, flow3, flow4, flow5, flow6)) { args: Array<Any?> ->
        transform(
            args[0] as T1,
            args[1] as T2,
            args[2] as T3,
            args[3] as T4,
            args[4] as T5,
            args[5] as T6
        )
    }
}

fun <T> buildFlow(block: suspend () -> T): Flow<T> {
    return block.asFlow()
}

fun <T> CoroutineScope.launchCatching(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    onResult: (Result<T>) -> Unit = {},
    block: suspend CoroutineScope.() -> T
): Job {
    return launch(context, start) {
        // runCatching captures every Throwable thrown by block, including a cancellation, so
        // onResult also receives cancellation as a failure.
        val result = runCatching { block() }
        onResult(result)
    }
}

fun <T> Flow<T>.logErrors(logger: (Throwable) -> Unit): Flow<T> {
    return catch { exception ->
        logger(exception)
        // Rethrowing means logging does not swallow the error, so retry or catch operators further
        // downstream still see it.
        throw exception
    }
}

suspend fun <T> withIoContext(block: suspend CoroutineScope.() -> T): T {
    return withContext(Dispatchers.IO, block)
}

fun <T> Flow<T>.retryWithBackoff(
    retries: Long = Long.MAX_VALUE,
    initialDelay: Long = 300,
    exponential: Boolean = true,
    maxDelay: Long = 60_000
): Flow<T> {
    // The delay is held outside the retry lambda, so it keeps growing across every retry of the
    // returned flow and is not reset between separate collections.
    var currentDelay = initialDelay
    return retry(retries) {
        // The wait comes before doubling, so with the defaults the delays run 300, 600, 1200, and
        // so on up to 38400, after which every wait is 60000.
        delay(currentDelay)
        if (exponential) {
            currentDelay = (currentDelay * 2).coerceAtMost(maxDelay)
        }
        true // returning true means the error is handled and retried
    }
}

fun <T> Flow<T>.collectIn(scope: CoroutineScope): Job {
    return scope.launch {
        // The empty collector only drives upstream side effects such as onEach, and cancelling the
        // returned job stops them.
        this@collectIn.collect {}
    }
}

// The timeout is only rethrown when nothing was emitted before it expired.
fun <T> Flow<T>.emitWithTimeout(timeout: Long): Flow<T> {
    return flow {
        var emitted = false
        try {
            // The timeout bounds the whole collection, not the gap between items.
            withTimeout(timeout) {
                collect {
                    emitted = true
                    emit(it)
                }
            }
        } catch (e: TimeoutCancellationException) {
            // After at least one item, a timeout just ends the flow quietly.
            if (!emitted) throw e
        }
    }
}
