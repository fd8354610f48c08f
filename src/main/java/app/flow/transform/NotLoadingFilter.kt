/*
 * Emits the value's data, then returns false only when the value is an abort.
 */
package app.flow.transform

import kotlinx.coroutines.flow.FlowCollector

class NotLoadingFilter {
  suspend operator fun invoke(
    collector: FlowCollector<Any?>,
    loadingValue: LoadingValue<Any?>
  ): Boolean {
    collector.emit(loadingValue.data)
    return !loadingValue.isAbort
  }
}
