package app.mvi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.extensions.createSharedFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn

abstract class StateMachine<S : Any, E, I : Any>(
  val initialState: S
) : ViewModel() {

  val state: S get() = _state.value
  val stateFlow: StateFlow<S> get() = _state

  private val _state = MutableStateFlow(initialState)
  val effects: SharedFlow<Any> get() = _effects
  private val _effects = createSharedFlow<Any>(
      extraBufferCapacity = 16
  )

  /**
   * Accumulates every pipeline bound so far, so each bind keeps earlier inputs active while their scopes live.
   */
  private var job = emptyFlow<Any?>()

  @OptIn(ExperimentalCoroutinesApi::class)
  open fun bind(
    inputs: Flow<E>,
    scope: CoroutineScope
  ) {
    // dispatch runs upstream of shareIn, so each output is dispatched once however many times job
    // is collected.
    job = merge(
        job,
        inputs
            .flowOn(Dispatchers.Main)
            .map { input -> mapInput(input) }
            // Each output is dispatched as it is emitted, before the handler goes on, so a handler
            // that reads state after an emit sees its own update.
            .flatMapLatest<I, Any> { input -> handleInput(input).onEach { output -> dispatch(output) } }
            .flowOn(Dispatchers.Default)
            .shareIn(
                scope = scope,
                started = SharingStarted.Eagerly
            )
    )
    job.launchIn(scope)
  }

  protected abstract fun mapInput(input: E): I
  protected abstract fun handleInput(input: I): Flow<Any>

  // Updates of the current state's type replace the state; anything else is an effect.
  protected open suspend fun dispatch(update: Any) {
    when {
      // If a subclass instance replaces the state, later updates must match that subclass to
      // replace it.
      _state.value::class.isInstance(update) -> {
        do {
          val cur = _state.value
        } while (!_state.compareAndSet(cur, update as S))
      }
      else -> _effects.tryEmit(update)
    }
  }
}
