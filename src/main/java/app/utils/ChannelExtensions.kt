package app.utils

import kotlinx.coroutines.channels.SendChannel

/** Sends without suspending; false when the channel is full or already closed. */
fun <E> SendChannel<E>.offerSafely(element: E): Boolean = trySend(element).isSuccess
