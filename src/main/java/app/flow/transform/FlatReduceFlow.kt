package app.flow.transform

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Applies each update to the reducer's shared state and emits each intermediate state.
 */
class FlatReduceFlow(
  private val upstream: Flow<Update<State>>,
  private val reducer: Reducer<Action<State>, State>
) : Flow<State> {
  private class FlatReduceCollector(
    private val reducer: Reducer<Action<State>, State>,
    private val collector: FlowCollector<State>
  ) : FlowCollector<Update<State>> {
    override suspend fun emit(value: Update<State>) {
      emitAction(value)
    }

    /**
     * Receives an update and emits resulting state
     * through [collector].
     *
     * @param update update to reduce
     */
    suspend fun emitAction(update: Update<State>) {
      // Reads the current state at each update, so updates apply in arrival order.
      val newState = update.reduce(reducer.state)
      // State is stored before emitting, so collectors reading reducer.state see the new value.
      reducer.state = newState
      collector.emit(newState)
    }
  }

  override suspend fun collect(collector: FlowCollector<State>) {
    upstream.collect(FlatReduceCollector(reducer, collector))
  }

}

/**
 * Kotlin form of [Reducer.sendIntent]: suspends until the intent is in the store's buffer.
 */
suspend fun <I : Action<S>, S : State> Reducer<I, S>.dispatch(intent: I) {
  intents.emit(intent)
}

/**
 * The sharing coroutine of [Reducer]'s state, launched as kotlinx's shareIn does: [upstream] goes
 * into [shared] at once when [started] is Eagerly, otherwise on each START command.
 */
fun <T> CoroutineScope.launchSharing(
  context: CoroutineContext,
  start: CoroutineStart,
  started: SharingStarted,
  upstream: Flow<T>,
  shared: MutableSharedFlow<T>
): Job = launch(context, start) {
  if (started == SharingStarted.Eagerly) {
    upstream.collect(shared)
  } else {
    started.command(shared.subscriptionCount).distinctUntilChanged().collectLatest {
      when (it) {
        SharingCommand.START -> upstream.collect(shared)
        SharingCommand.STOP -> {}
        SharingCommand.STOP_AND_RESET_REPLAY_CACHE -> shared.resetReplayCache()
      }
    }
  }
}
