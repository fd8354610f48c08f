/*
 * Wraps every upstream value in a LoadingValue with false as its first argument; the upstream may
 * have any element type, since each value is passed on as Any?.
 */
package app.flow.transform

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WrappingFlow(private val upstream: Flow<*>) : Flow<LoadingValue<Any?>> {
  private class WrappingCollector(private val collector: FlowCollector<LoadingValue<Any?>>) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
      collector.emit(LoadingValue(false, value))
    }
  }

  override suspend fun collect(collector: FlowCollector<LoadingValue<Any?>>) {
    upstream.collect(WrappingCollector(collector))
  }

}
