/*
 * Wraps every upstream value in a LoadingValue with true as its first argument; each collect call
 * starts a fresh collection of the upstream flow.
 */
package app.flow.transform

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SecondWrappingFlow(private val upstream: Flow<Any?>) : Flow<LoadingValue<Any?>> {
  private class SecondWrappingCollector(private val collector: FlowCollector<LoadingValue<Any?>>) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
      collector.emit(LoadingValue(true, value))
    }
  }

  override suspend fun collect(collector: FlowCollector<LoadingValue<Any?>>) {
    upstream.collect(SecondWrappingCollector(collector))
  }

}
