/*
 * Loads the agreement text into a LoadState StateFlow. Each call publishes Loading, then
 * NotLoading with the content or an error carrying a retry action. An optional delay runs
 * alongside the request as a minimum wait.
 */
package ui.launcher

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.state.data.LoadState
import app.state.data.LoadingUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.api.ApiServiceHolder

class LauncherViewModel : ViewModel() {
    private val _state = MutableStateFlow<LoadState>(LoadState.Idle.INSTANCE)
    val state get() = _state

    fun fetchAgreement(delay: Long) {
        viewModelScope.launch {
            try {
                // runs alongside the request and is awaited before the result is shown
                val task = if (delay > 0) {
                    // The delay is started before the request, so the two overlap. With delay 500
                    // and a 200 ms request, the result appears after about 500 ms. A slower 800 ms
                    // request adds no extra wait.
                    async {
                        withContext(Dispatchers.Default) {
                            kotlinx.coroutines.delay(delay)
                        }
                    }
                } else {
                    null
                }

                _state.value = LoadState.Loading(LoadingUiState())
                val result = ApiServiceHolder.getService().getAgreement()
                val content = result.data?.content
                task?.await()
                // Null or empty content counts as failure, using result.msg when present,
                // otherwise a fixed message.
                if (content.isNullOrEmpty()) {
                    val e = RuntimeException(if (result.msg.isNullOrEmpty()) "获取信息失败" else result.msg)
                    // The message is never null here because the exception was built from a
                    // non-null string.
                    _state.value = LoadState.errorWithRetry(e, e.message!!) {
                        // Retries pass 0, so they skip the minimum wait.
                        fetchAgreement(0)
                    }
                } else {
                    _state.value = LoadState.NotLoading(content)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                _state.value = LoadState.errorWithRetry(e, e.message?.ifEmpty { "出现错误" } ?: "出现错误") {
                    fetchAgreement(0)
                }
            }
        }
    }
}
