/*
 * Rethrows an exception only after the coroutine has suspended and then been resumed from a task
 * on the Default dispatcher.
 */
package retrofit2

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException

@Suppress("BlockingMethodInNonBlockingContext")
internal suspend fun suspendAndThrow(e: Exception): Nothing {
  // Rethrow from a dispatched continuation instead of directly from the caller's frame.
  suspendCoroutineUninterceptedOrReturn<Nothing> { continuation ->
    Dispatchers.Default.dispatch(continuation.context, Runnable {
      continuation.intercepted().resumeWithException(e)
    })
    // Returning COROUTINE_SUSPENDED makes the caller suspend; the exception surfaces when the
    // dispatched Runnable resumes the continuation.
    COROUTINE_SUSPENDED
  }
}
