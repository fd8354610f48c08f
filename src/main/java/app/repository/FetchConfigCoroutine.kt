package app.repository

import app.api.ApiServiceHolder
import com.selsanix.launcher.data.checkOrThrow

/**
 * Throws unless the config response passes its check.
 */
suspend fun fetchConfigCoroutine() =
    ApiServiceHolder.getService().getConfig().checkOrThrow()

/** The config fetch under the form FetchLatestConfigJob calls. */
class FetchConfigCoroutine {
    suspend fun run() = fetchConfigCoroutine()
}
